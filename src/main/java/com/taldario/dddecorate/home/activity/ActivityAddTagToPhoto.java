/*
 * Shows a local image with a draggable text box over it. On the next button it draws the text into
 * a copy of the image, saves that copy and hands the saved path on. The image path comes from the
 * "imgpath" extra. The "firstAdd" extra picks the hand-off: a new WriteDiaryActivity when it is
 * true or missing, otherwise an AddPhotoEvent plus a RESULT_OK result. Dragging updates both the
 * box's layout margins and mLastX/mLastY, and createBitmap later draws the text at mLastX/mLastY,
 * so the saved text lands where the box was last dragged or released.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.event.AddPhotoEvent;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.taldario.util.MyTextView;
import com.tool.utils.DataUtils;
import com.widget.activity.AbstractBaseActivity;

/**
 * Description:添加 和更改日记的图片
 */
public class ActivityAddTagToPhoto extends AbstractBaseActivity {


    /**
     * 事件响应
     */
    private FrameLayout mFrameLayout;
    /**
     * 下一步 操作
     */
    private MyTextView mNextMyTextView;
    /**
     * 内容图片
     */
    private ImageView mContentImageView;
    /**
     * 偏移曾的向量 X 计数
     */
    private float mLastX = -1;
    /**
     * 偏移曾的向量 Y 计数
     */
    private float mLastY = -1;

    private EditText mEditText;
    private ImageView topbackbtn;
    private MyQuery aq;
    /**
     * Stays true when there is no intent or no "firstAdd" extra, so the next step then opens
     * WriteDiaryActivity.
     */
    private boolean bFirstAdd = true;
    String imgpath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_tag_to_photo);
        parseIntent();
        super.onCreate(savedInstanceState);
        init();
        imgpath = getIntent().getStringExtra("imgpath");
        aq = new MyQuery(this);
        // The path gets the file scheme prefix so MyQuery is given a local file URI, and the
        // result lands in mContentImageView, which initView takes from the layout.
        aq.id(mContentImageView).image("file://" + imgpath);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            bFirstAdd = intent.getBooleanExtra("firstAdd", true);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        topbackbtn = (ImageView) findViewById(R.id.topbackbtn);
        topbackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityAddTagToPhoto.this.finish();
            }
        });
        mNextMyTextView = (MyTextView) findViewById(R.id.next_tv);
        mContentImageView = (ImageView) findViewById(R.id.content_image);
        mEditText = (EditText) findViewById(R.id.edit_text);
        mFrameLayout = (FrameLayout) findViewById(R.id.frame_layout);

        mEditText.setCursorVisible(false);
        mEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // A release only records the offset of the box's top-left corner for the
                    // finger position; it does not move the box.
                    case MotionEvent.ACTION_UP: {
                        float mCurrentPosX = event.getRawX();
                        float mCurrentPosY = event.getRawY();
                        mEditText.setFocusable(true);
                        mLastX = (int) mCurrentPosX - mEditText.getWidth() / 2;
                        mLastY = (int) mCurrentPosY - 225 - mEditText.getHeight() / 2;
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        float mCurrentPosX = event.getRawX();
                        float mCurrentPosY = event.getRawY();
                        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mEditText
                                .getLayoutParams();
                        // Centers the box on the finger: rawX 500 with a 200-wide box gives
                        // leftMargin 400. The top margin also subtracts 225, so rawY 600 with an
                        // 80-tall box gives 600 - 225 - 40 = 335.
                        flp.leftMargin = (int) mCurrentPosX
                                - mEditText.getWidth() / 2;
                        flp.topMargin = (int) mCurrentPosY
                                - 225
                                - mEditText.getHeight() / 2;

                        // The draw offset is taken before clamping, so near the left or top edge
                        // mLastX or mLastY can go negative while the margins stay 0.
                        mLastX = (int) mCurrentPosX - mEditText.getWidth() / 2;
                        mLastY = (int) mCurrentPosY - 225
                                - mEditText.getHeight() / 2;

                        if (flp.leftMargin < 0) {
                            flp.leftMargin = 0;
                        }
                        if (flp.topMargin < 0) {
                            flp.topMargin = 0;
                        }
                        mEditText.setLayoutParams(flp);
                        mFrameLayout.invalidate();
                    }
                    break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the EditText still gets its own
                // touch handling for focus and typing.
                return false;
            }
        });

        // 触发生成图片的操作
        mNextMyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap resultBitmap = createBitmap();
                // 保存成图片到本地
                String bitmapPath = DdUtil.saveBitmapToFile(resultBitmap);
                // The bitmap is saved first and only recycled afterwards; recycling before
                // saveBitmapToFile would hand it a bitmap with no pixels.
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                }
                // With an empty path the screen stays open and nothing is sent on.
                if (DataUtils.notEmpty(bitmapPath)) {
                    // 将图片路径发送给日记
                    if (bFirstAdd) {
                        Intent intent = new Intent(ActivityAddTagToPhoto.this,
                                WriteDiaryActivity.class);
                        intent.putExtra("photoPath", bitmapPath);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        DdUtil.postEvent(new AddPhotoEvent(bitmapPath));
                        intent.putExtra("photoPath", bitmapPath);
                        setResult(RESULT_OK, intent);
                    }
                    // Both branches close this screen once the path has been passed on.
                    finish();
                }

            }
        });
    }

    /**
     * Draws the text box onto a copy of the ImageView's drawing cache at the last drag offset, so
     * the returned bitmap is not that cache itself. If the box was never touched the offset stays (-1,
     * -1).
     */
    private Bitmap createBitmap() {
        // The drawing cache has to be enabled for getDrawingCache to return the view's rendered
        // image. The copy is made mutable (second argument true) because a Canvas can only draw
        // into a mutable bitmap.
        mContentImageView.setDrawingCacheEnabled(true);
        Bitmap bmp = mContentImageView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        canvas.save();
        canvas.translate(mLastX, mLastY);
        // With empty text nothing is drawn, so the result is a plain copy of the shown image.
        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
            mEditText.draw(canvas);
        }
        canvas.restore();
        return bmp;
    }
}
