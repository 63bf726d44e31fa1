/*
 * Walks the logged-in user's messages and customer-service screens under Robolectric. The main
 * screen's third bottom tab shows the my page, a button there starts the next screen, and each
 * list is read through its adapter. column builds every row through getView and reads one
 * TextView, so it reflects what the adapter binds rather than what is on screen. The conversation
 * test checks that a sent reply appears in the chat, updates the topic's row and is still there in
 * a reopened chat. The other tests check that an empty reply adds nothing and that the dial
 * buttons start ACTION_DIAL intents with their numbers.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.mine.activity.MineCustomService;
import com.taldario.dddecorate.mine.activity.MineMessageActivity;
import com.taldario.dddecorate.mine.activity.MineMessageChatPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "my" page's messages (topics, a conversation and a reply) and its customer service. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestSupport {

	/** The logged-in user's "my" tab of the main screen, a tap on its button, and the screen that opens. */
	static <T extends Activity> T fromMyPage(final int button, Class<T> screen) throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.layout_bottom)).getChildAt(2).performClick();
		// Child 2 of the bottom bar is the my tab; its button can only be found once the tab's
		// content is laid out, hence the wait before the click.
		waitFor("the my page", () -> main.findViewById(button) != null);
		main.findViewById(button).performClick();
		return startNext(screen);
	}

	private static <T extends Activity> T open(int button, Class<T> screen) throws Exception {
		// fromMyPage expects a logged-in user, so the login comes first.
		logIn();
		return fromMyPage(button, screen);
	}

	private static ListView list(Activity screen, int id) throws Exception {
		final ListView list = (ListView) screen.findViewById(id);
		// A list counts as ready only once it has an adapter with at least one row, so an empty
		// list keeps this waiting.
		waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Each row's text in view id, as the list shows it. */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// A null convertView makes getView build a fresh row for each position.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static MineMessageChatPageActivity openTopic(ListView topics, int position) throws Exception {
		// The click goes to the row's rl_msg_item view, so the row's own listener is what opens
		// the chat.
		topics.getAdapter().getView(position, null, topics).findViewById(R.id.rl_msg_item).performClick();
		return startNext(MineMessageChatPageActivity.class);
	}

	private static void send(MineMessageChatPageActivity chat, String reply) {
		((EditText) chat.findViewById(R.id.chat_editText)).setText(reply);
		chat.findViewById(R.id.send_btn).performClick();
	}

	@Test
	public void aTopicOpensItsConversationAndAReplyShowsThereInTheTopicsRowAndAfterwards() throws Exception {
		MineMessageActivity messages = open(R.id.rl_msg, MineMessageActivity.class);
		final ListView topics = list(messages, R.id.listview);
		assertEquals(Arrays.asList("在线客服", "装修管家"), column(topics, R.id.online_chat));
		assertEquals(Arrays.asList("设计师量房后三个工作日内给您报价单。", "收到，到时候见。"), column(topics, R.id.msg_content));

		MineMessageChatPageActivity chat = openTopic(topics, 0);
		ListView lines = list(chat, R.id.lv_list);
		assertEquals(Arrays.asList("报价单什么时候能出来？", "设计师量房后三个工作日内给您报价单。"), column(lines, R.id.content_tv));
		// The user's own line shows the mine avatar and the other side's line shows the other
		// avatar.
		assertEquals(View.VISIBLE, lines.getAdapter().getView(0, null, lines).findViewById(R.id.img_head_mine).getVisibility());
		assertEquals(View.VISIBLE, lines.getAdapter().getView(1, null, lines).findViewById(R.id.img_head_other).getVisibility());

		send(chat, "周末能出吗？");
		// The reply becomes the third line, and its progress bar being GONE shows that the send
		// has finished.
		waitFor("the reply", () -> lines.getAdapter().getCount() == 3);
		assertEquals("周末能出吗？", column(lines, R.id.content_tv).get(2));
		assertEquals(View.GONE, lines.getAdapter().getView(2, null, lines).findViewById(R.id.progressBar).getVisibility());
		// The topics list, still held from the first screen, now shows the reply as the first
		// topic's last message, while the second topic's message is unchanged.
		assertEquals(Arrays.asList("周末能出吗？", "收到，到时候见。"), column(topics, R.id.msg_content));

		// Reopening the topic loads the conversation again, and the reply is still the third line.
		ListView again = list(openTopic(topics, 0), R.id.lv_list);
		assertEquals("周末能出吗？", column(again, R.id.content_tv).get(2));
	}

	@Test
	public void anEmptyReplyIsNotSent() throws Exception {
		ListView topics = list(open(R.id.rl_msg, MineMessageActivity.class), R.id.listview);
		MineMessageChatPageActivity chat = openTopic(topics, 1);
		ListView lines = list(chat, R.id.lv_list);
		// Topic 1 starts with three lines; after an empty send and a pump, both this chat and a
		// reopened one still have three.
		send(chat, "");
		pump(500);
		assertEquals(3, lines.getAdapter().getCount());
		assertEquals(3, list(openTopic(topics, 1), R.id.lv_list).getAdapter().getCount());
	}

	@Test
	public void theServiceStaffAndTheHotlineEachDialTheirNumber() throws Exception {
		MineCustomService service = open(R.id.dial, MineCustomService.class);
		ListView staff = list(service, R.id.listview);
		assertEquals(Arrays.asList("客服:", "管家:", "项目经理:"), column(staff, R.id.tv_job));
		assertEquals(Arrays.asList("王小美", "李建国", "赵明"), column(staff, R.id.job_name));

		// Row 1's dial icon starts a dial intent with that staff member's number, and the contact
		// button then dials the hotline.
		staff.getAdapter().getView(1, null, staff).findViewById(R.id.iv_dial).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13900001111", call.getDataString());
		service.findViewById(R.id.btn_contact_custom_service).performClick();
		assertEquals("tel:4005550100", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}
}
