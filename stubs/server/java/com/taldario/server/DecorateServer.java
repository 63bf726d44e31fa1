// A stand-in of the app's server, written for this project from the app's own callers; not the real server.
package com.taldario.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 应用服务端的替身：在本机回环地址上回答应用的请求，数据保存在内存中，由种子文件（默认类路径下的
 * {@code /server-data.json}）初始化。地址前的 {@code /homeServerV2} 或 {@code /homeServer} 会被去掉，
 * 其余部分按路径表分派；{@code /images/} 下的任何地址都返回一张纯色占位图。
 */
public class DecorateServer {

	private static final String JSON_TYPE = "application/json;charset=utf-8";
	private static final byte[] PLACEHOLDER_PNG = placeholderPng();

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, Function<Map<String, String>, JSONObject>> routes = new HashMap<>();
	/** 网页：地址前缀 → 由其余部分生成 HTML（null 为没有这一页） */
	private final Map<String, Function<String, String>> pages = new HashMap<>();
	/** 上传的文件：/uploads/ 之后的名字 → 内容 */
	private final Map<String, byte[]> uploads = new HashMap<>();
	/** 用户编号 → 收藏（"类型:内容编号"） */
	private final Map<String, Set<String>> collects = new HashMap<>();
	/** 收到的报名 */
	private final JSONArray applications = new JSONArray();

	private DecorateServer(int port, String dataResource) throws IOException {
		data = loadData(dataResource);
		routes.put("/home/list.do", this::homeList);
		routes.put("/common/getVersion.do", this::getVersion);
		routes.put("/common/commonInfo.do", this::commonInfo);
		routes.put("/user/login.do", this::login);
		routes.put("/user/incollect.do", this::inCollect);
		routes.put("/user/delcollect.do", this::delCollect);
		routes.put("/user/apply.do", this::apply);

		// 案例
		routes.put("/case/list.do", this::caseList);

		// 装修公司

		// 攻略

		// 日记
		routes.put("/diary/list.do", this::diaryList);
		routes.put("/diary/recommend/list.do", this::diaryRecommendList);
		routes.put("/diary/detail.do", this::diaryDetail);
		routes.put("/diary/browsepic.do", this::diaryPictures);
		routes.put("/diary/relatedperson/detail.do", this::diaryPeople);
		routes.put("/diary/save.do", this::saveDiary);
		routes.put("/common/uploadImage.do", this::uploadImage);
		routes.put("/noteDiary/save.do", this::saveNoteDiary);

		// 服务与工地

		// 账号

		// 收藏、消息与客服

		// 装修进度、我的日记与设置

		// 旧接口层与定位

		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** 在 {@code port}（0 = 任选空闲端口）上启动，数据取自 {@code /server-data.json}。 */
	public static DecorateServer start(int port) {
		return start(port, "/server-data.json");
	}

	/** 在 {@code port} 上启动，数据取自类路径资源 {@code dataResource}。 */
	public static DecorateServer start(int port, String dataResource) {
		try {
			return new DecorateServer(port, dataResource);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		System.out.println(start(port).base());
	}

	// ============================ 请求分派 ============================

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			for (String prefix : new String[] { "/homeServerV2", "/homeServer" }) {
				if (path.startsWith(prefix + "/")) {
					path = path.substring(prefix.length());
					break;
				}
			}
			if (path.startsWith("/images/")) {
				ex.getResponseHeaders().set("Content-Type", "image/png");
				send(ex, 200, PLACEHOLDER_PNG);
				return;
			}
			if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
				ex.getResponseHeaders().set("Content-Type", "image/jpeg");
				send(ex, 200, uploads.get(path.substring(9)));
				return;
			}
			for (Map.Entry<String, Function<String, String>> page : pages.entrySet()) {
				String html = path.startsWith(page.getKey()) ? page.getValue().apply(path.substring(page.getKey().length())) : null;
				if (html != null) {
					ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
					send(ex, 200, html.getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			Function<Map<String, String>, JSONObject> route = routes.get(path);
			if (route == null) {
				sendJson(ex, 404, fail("没有这个地址：" + path));
				return;
			}
			JSONObject result;
			try {
				result = route.apply(params(ex));
			} catch (IllegalArgumentException e) {
				result = fail(e.getMessage());
			}
			sendJson(ex, 200, result);
		} finally {
			ex.close();
		}
	}

	/**
	 * 查询串与请求体（x-www-form-urlencoded 或 multipart/form-data）合成一张参数表；
	 * 上传的文件存下来，参数值是它在本服务器上的地址（/uploads/...）。
	 */
	private Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), map);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), map);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), map);
		}
		return map;
	}

	private void parseMultipart(byte[] body, String boundary, Map<String, String> map) {
		// ISO-8859-1 把每个字节对应成一个字符，文件内容原样保留
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = headers.replaceFirst("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				String file = (uploads.size() + 1) + "-" + headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
				uploads.put(file, content.getBytes(StandardCharsets.ISO_8859_1));
				map.put(name, base() + "/uploads/" + file);
			} else {
				map.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseForm(String form, Map<String, String> map) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private void sendJson(HttpExchange ex, int status, JSONObject body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", JSON_TYPE);
		String text = JSON.toJSONString(withBase(body), SerializerFeature.DisableCircularReferenceDetect);
		send(ex, status, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** 复制一份应答，把以 /images/ 开头的字符串换成本服务器上的绝对地址。 */
	private Object withBase(Object value) {
		if (value instanceof JSONObject) {
			JSONObject copy = new JSONObject(true);
			((JSONObject) value).forEach((k, v) -> copy.put(k, withBase(v)));
			return copy;
		}
		if (value instanceof JSONArray) {
			JSONArray copy = new JSONArray();
			((JSONArray) value).forEach(v -> copy.add(withBase(v)));
			return copy;
		}
		if (value instanceof String && ((String) value).startsWith("/images/")) {
			return base() + value;
		}
		return value;
	}

	// ============================ 各路径 ============================

	/** 首页：按阶段筛选的信息流（新的在前）分页，外加当前阶段、QQ 群与横幅。 */
	private JSONObject homeList(Map<String, String> p) {
		int page = intParam(p, "page", 1);
		int rows = intParam(p, "rows", 10);
		JSONObject stage = findStage(p.getOrDefault("stageNote", data.getString("defaultStageNote")));
		String stageValue = stage.getString("value");

		List<JSONObject> feed = new ArrayList<>();
		for (Object o : data.getJSONArray("feed")) {
			JSONObject item = (JSONObject) o;
			JSONArray stages = item.getJSONArray("stageNotes");
			if ("-1".equals(stageValue) || stages == null || stages.isEmpty() || stages.contains(stageValue)) {
				feed.add(item);
			}
		}
		feed.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
		int from = Math.min((page - 1) * rows, feed.size());
		int to = Math.min(from + rows, feed.size());

		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		info.put("currentStageNote", stage);
		info.put("qqQun", data.getString("qqQun"));
		info.put("placeholders", data.getJSONArray("placeholders"));
		info.put("pushContents", new JSONArray(new ArrayList<>(feed.subList(from, to))));
		info.put("hasNextPage", to < feed.size());
		info.put("totalRecords", feed.size());
		return res;
	}

	/** 阶段字典中值为 value 的一项；没有时取默认阶段。 */
	private JSONObject findStage(String value) {
		JSONArray stages = dictionaries().getJSONArray("stageNoteDictionary");
		String fallback = data.getString("defaultStageNote");
		JSONObject found = null;
		for (Object o : stages) {
			JSONObject entry = (JSONObject) o;
			if (entry.getString("value").equals(value)) {
				return entry;
			}
			if (entry.getString("value").equals(fallback)) {
				found = entry;
			}
		}
		return found;
	}

	/** 版本检查：服务器上的最新版本比请求中的新时 flag 为 "1"，并给出更新说明与下载地址。 */
	private JSONObject getVersion(Map<String, String> p) {
		JSONObject newest = data.getJSONObject("newestVersion");
		String version = p.get("version");
		if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
			throw new IllegalArgumentException("版本号不正确：" + version);
		}
		if (compareVersions(newest.getString("version"), version) <= 0) {
			return fail("已是最新版本");
		}
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		info.put("reason", newest.getString("reason"));
		info.put("downloadUrl", newest.getString("downloadUrl"));
		return res;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** 应用的各个字典，每个一组 {name, value}，第一项是“全部/不限”。 */
	private JSONObject commonInfo(Map<String, String> p) {
		JSONObject res = ok();
		res.getJSONObject("infoMap").putAll(dictionaries());
		return res;
	}

	/** 用户名（手机号）与密码登录：返回用户（不含密码）与他的装修信息。 */
	private JSONObject login(Map<String, String> p) {
		JSONObject user = findUser("userName", p.get("username"));
		if (user == null || !user.getString("password").equals(p.get("password"))) {
			return fail("用户名或密码错误");
		}
		return loggedIn(user, "登录成功");
	}

	/** 成功的应答，infoMap 中有 taldarioUser（不含密码）与 applyInfo。 */
	private JSONObject loggedIn(JSONObject user, String reason) {
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		info.put("reason", reason);
		JSONObject shown = new JSONObject(true);
		shown.putAll(user);
		shown.remove("password");
		shown.remove("applyInfo");
		info.put("taldarioUser", shown);
		info.put("applyInfo", user.getJSONObject("applyInfo"));
		return res;
	}

	/** 收藏：collectType 1 案例、2 日记、3 攻略、4 公司、5 工地，contentId 为内容编号。 */
	private JSONObject inCollect(Map<String, String> p) {
		if (!collectsOf(p).add(collectKey(p))) {
			return fail("已经收藏过了");
		}
		return ok("收藏成功");
	}

	private JSONObject delCollect(Map<String, String> p) {
		if (!collectsOf(p).remove(collectKey(p))) {
			return fail("没有收藏过");
		}
		return ok("已取消收藏");
	}

	private Set<String> collectsOf(Map<String, String> p) {
		String userId = p.get("taldarioUserId");
		if (userById(userId) == null) {
			throw new IllegalArgumentException("请先登录");
		}
		return collects.computeIfAbsent(userId, k -> new HashSet<>());
	}

	private static String collectKey(Map<String, String> p) {
		int type = intParam(p, "collectType", 0);
		String id = p.get("contentId");
		if (type < 1 || type > 5 || id == null || id.isEmpty()) {
			throw new IllegalArgumentException("收藏的内容不正确");
		}
		return type + ":" + id;
	}

	/** 用户 userId 是否收藏了 collectType 类的 contentId：1 是，0 否（没有登录也是 0）。 */
	private int inCollect(String userId, int collectType, Object contentId) {
		Set<String> set = collects.get(userId);
		return set != null && set.contains(collectType + ":" + contentId) ? 1 : 0;
	}

	/** 用户 userId 收藏的 collectType 类内容的编号。 */
	private Set<String> collected(String userId, int collectType) {
		Set<String> ids = new HashSet<>();
		for (String key : collects.getOrDefault(userId, new HashSet<>())) {
			if (key.startsWith(collectType + ":")) {
				ids.add(key.substring(key.indexOf(':') + 1));
			}
		}
		return ids;
	}

	/** 报名装修：姓名不能为空、手机号须为 11 位，intention 1 案例、2 日记、3 攻略、4 公司、5 工地，currentId 为其编号。 */
	private JSONObject apply(Map<String, String> p) {
		String name = p.getOrDefault("username", "").trim();
		String phone = p.getOrDefault("phone", "").trim();
		if (name.isEmpty()) {
			return fail("请填写您的姓名");
		}
		if (!phone.matches("1\\d{10}")) {
			return fail("手机号码不正确");
		}
		JSONObject application = new JSONObject(true);
		application.put("username", name);
		application.put("phone", phone);
		application.put("intention", intParam(p, "intention", 0));
		application.put("currentId", p.get("currentId"));
		applications.add(application);
		return ok("报名成功，客服会尽快与您联系");
	}

	// ============================ 案例 ============================

	/**
	 * 案例列表（新的在前）：按面积 decArea、风格 style、价格 price、户型 house（空或 -1 为不限）与公司 companyId
	 * 筛选，currentId 的案例除外；带 taldarioUserId 时只列这个用户收藏的案例。
	 */
	private JSONObject caseList(Map<String, String> p) {
		Set<String> mine = p.containsKey("taldarioUserId") ? collected(p.get("taldarioUserId"), 1) : null;
		List<JSONObject> cases = new ArrayList<>();
		for (Object o : data.getJSONArray("cases")) {
			JSONObject c = (JSONObject) o;
			if (matches(p, c, "decArea", "style", "price", "house", "companyId") && !c.getString("caseId").equals(p.get("currentId"))
					&& (mine == null || mine.contains(c.getString("caseId")))) {
				cases.add(c);
			}
		}
		cases.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
		return page(cases, p, 10);
	}

	// ============================ 装修公司 ============================

	// ============================ 攻略 ============================

	// ============================ 日记 ============================

	/**
	 * 日记列表：只列写过日记的，按当前阶段 stageCode、风格 style、户型 house 筛选，currentId 的日记除外；
	 * sort 1（默认）最近更新的在前、2 浏览最多的在前、3 图片最多的在前。
	 */
	private JSONObject diaryList(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : data.getJSONArray("diaries")) {
			JSONObject row = diaryRow((JSONObject) o);
			if (row != null && matches(p, (JSONObject) o, "style", "house") && matches(p, row, "stageCode")
					&& !row.getString("diaryId").equals(p.get("currentId"))) {
				rows.add(row);
			}
		}
		newestFirst(rows);
		int sort = intParam(p, "sort", 1);
		if (sort == 2 || sort == 3) {
			String key = sort == 2 ? "readCount" : "totalPicAmount";
			rows.sort((a, b) -> Integer.compare(b.getIntValue(key), a.getIntValue(key)));
		}
		return diaryPage(rows, p);
	}

	/** 推荐日记：currentId 以外、风格 style 或户型 house 相同的日记（都没给时为全部），最近更新的在前。 */
	private JSONObject diaryRecommendList(Map<String, String> p) {
		return diaryPage(similarDiaries(p.get("currentId"), p.get("style"), p.get("house")), p);
	}

	/** 一页日记（每页默认 5 条）；一条也没有时 reason 是给用户的提示。 */
	private static JSONObject diaryPage(List<JSONObject> rows, Map<String, String> p) {
		JSONObject res = page(rows, p, 5);
		if (rows.isEmpty()) {
			res.getJSONObject("infoMap").put("reason", "暂时没有这样的日记");
		}
		return res;
	}

	private List<JSONObject> similarDiaries(String currentId, String style, String house) {
		boolean any = (style == null || style.equals("-1")) && (house == null || house.equals("-1"));
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : data.getJSONArray("diaries")) {
			JSONObject d = (JSONObject) o;
			JSONObject row = diaryRow(d);
			if (row != null && !row.getString("diaryId").equals(currentId)
					&& (any || d.getString("style").equals(style) || d.getString("house").equals(house))) {
				rows.add(row);
			}
		}
		return newestFirst(rows);
	}

	/** 最近更新的日记在前。 */
	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		rows.sort((a, b) -> b.getString("checkedLastUpdateNoteDiaryCreateDate").compareTo(a.getString("checkedLastUpdateNoteDiaryCreateDate")));
		return rows;
	}

	/** 日记详情（浏览数加一）：房子、装修公司、各篇日记（新的在前）、是否收藏与三篇推荐日记。 */
	private JSONObject diaryDetail(Map<String, String> p) {
		JSONObject d = diary(p.get("diaryId"));
		d.put("readCount", d.getIntValue("readCount") + 1);
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		info.put("basicInfo", basicInfo(d));
		info.put("inCollect", inCollect(p.get("taldarioUserId"), 2, d.getString("diaryId")));
		if (d.containsKey("companyId")) {
			info.put("company", companySummary(d.getString("companyId")));
		}
		List<JSONObject> entries = entriesOf(d);
		String first = entries.isEmpty() ? "" : entries.get(entries.size() - 1).getString("createDate").substring(0, 10);
		JSONArray notes = new JSONArray();
		for (JSONObject entry : entries) {
			JSONObject note = new JSONObject(true);
			note.put("noteDiaryId", entry.getString("noteDiaryId"));
			note.put("diaryId", d.getString("diaryId"));
			note.put("stageNoteName", findStage(entry.getString("stageNote")).getString("name"));
			note.put("content", entry.getString("content"));
			note.put("createDate", entry.getString("createDate"));
			note.put("spendDay", ChronoUnit.DAYS.between(LocalDate.parse(first), LocalDate.parse(entry.getString("createDate").substring(0, 10))) + 1);
			note.put("pictureList", entry.getJSONArray("pictureList"));
			notes.add(note);
		}
		info.put("stageNoteDiary", notes);
		List<JSONObject> similar = similarDiaries(d.getString("diaryId"), d.getString("style"), d.getString("house"));
		info.put("recommendDiary", new JSONArray(new ArrayList<>(similar.subList(0, Math.min(3, similar.size())))));
		return res;
	}

	/** 日记的全部图片（新的在前），每张带所在那篇日记的内容与阶段。 */
	private JSONObject diaryPictures(Map<String, String> p) {
		JSONObject d = diary(p.get("diaryId"));
		JSONObject res = ok();
		for (JSONObject entry : entriesOf(d)) {
			for (Object pic : entry.getJSONArray("pictureList")) {
				JSONObject item = new JSONObject(true);
				item.put("pic", pic);
				item.put("content", entry.getString("content"));
				item.put("noteDiaryId", entry.getString("noteDiaryId"));
				item.put("stageNoteName", findStage(entry.getString("stageNote")).getString("name"));
				res.getJSONArray("resultList").add(item);
			}
		}
		JSONObject info = res.getJSONObject("infoMap");
		info.put("totalRecords", res.getJSONArray("resultList").size());
		info.put("shareLink", diaryShareLink(d));
		info.put("inCollect", inCollect(p.get("taldarioUserId"), 2, d.getString("diaryId")));
		return res;
	}

	/** 日记背后的人：装修公司、设计师、工长与监理，日记没有的不给。 */
	private JSONObject diaryPeople(Map<String, String> p) {
		JSONObject d = diary(p.get("diaryId"));
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		if (d.containsKey("companyId")) {
			info.put("company", companySummary(d.getString("companyId")));
		}
		JSONObject designer = seedItem("designers", "designerId", d.getString("designerId"));
		if (designer != null) {
			designer = (JSONObject) designer.clone();
			designer.put("designscoreStr", designer.getString("designscorestr"));
			info.put("designer", designer);
		}
		JSONObject team = seedItem("teams", "constructionId", d.getString("constructionId"));
		if (team != null) {
			info.put("construction", team);
		}
		JSONObject supervisor = seedItem("supervisors", "supervisorId", d.getString("supervisorId"));
		if (supervisor != null) {
			info.put("supervisor", supervisor);
		}
		return res;
	}

	/** 用户的第一篇日记前建日记本：标题不能为空，房子取自他的装修信息，新的 diaryId 记在用户上；已有时给原来的。 */
	private JSONObject saveDiary(Map<String, String> p) {
		JSONObject user = userById(p.get("taldarioUserId"));
		if (user == null) {
			return fail("请先登录");
		}
		JSONObject res = ok("日记已创建");
		for (Object o : data.getJSONArray("diaries")) {
			if (((JSONObject) o).getString("taldarioUserId").equals(user.getString("id"))) {
				res.getJSONObject("infoMap").put("diaryId", ((JSONObject) o).getString("diaryId"));
				return res;
			}
		}
		String title = p.getOrDefault("title", "").trim();
		if (title.isEmpty()) {
			return fail("请填写日记标题");
		}
		JSONObject apply = user.getJSONObject("applyInfo");
		JSONObject d = new JSONObject(true);
		d.put("diaryId", String.valueOf(nextId("diaryId", data.getJSONArray("diaries"))));
		d.put("taldarioUserId", user.getString("id"));
		d.put("title", title);
		d.put("style", apply.getString("houseStyle"));
		d.put("styleName", apply.getString("houseStyleName"));
		d.put("house", apply.getString("houseType"));
		d.put("houseName", apply.getString("houseTypeName"));
		d.put("decArea", apply.getString("decArea"));
		d.put("priceName", apply.getString("priceName"));
		d.put("districtName", apply.getString("address"));
		d.put("address", apply.getString("regionName") + apply.getString("address"));
		d.put("canVisit", "0");
		d.put("readCount", 0);
		d.put("entries", new JSONArray());
		data.getJSONArray("diaries").add(d);
		user.put("diaryId", d.getString("diaryId"));
		res.getJSONObject("infoMap").put("diaryId", d.getString("diaryId"));
		return res;
	}

	/** 上传图片：每个 uploadfile0、uploadfile1…须是图片，resultList 按顺序给出它们的地址。 */
	private JSONObject uploadImage(Map<String, String> p) {
		JSONObject res = ok("上传成功");
		for (int i = 0; p.containsKey("uploadfile" + i); i++) {
			String url = p.get("uploadfile" + i);
			byte[] file = uploads.get(url.substring(url.indexOf("/uploads/") + 9));
			try {
				if (file == null || ImageIO.read(new ByteArrayInputStream(file)) == null) {
					return fail("只能上传图片");
				}
			} catch (IOException e) {
				return fail("只能上传图片");
			}
			JSONObject item = new JSONObject(true);
			item.put("url", url);
			res.getJSONArray("resultList").add(item);
		}
		return res.getJSONArray("resultList").isEmpty() ? fail("没有收到图片") : res;
	}

	/** 在自己的日记里写一篇：内容与图片（逗号分隔的地址）不能都空，stageNote 须是装修阶段。 */
	private JSONObject saveNoteDiary(Map<String, String> p) {
		JSONObject d = diary(p.get("diaryId"));
		if (!d.getString("taldarioUserId").equals(p.get("taldarioUserId"))) {
			return fail("只能在自己的日记里写");
		}
		String content = p.getOrDefault("content", "").trim();
		String pictures = p.getOrDefault("pictures", "").trim();
		if (content.isEmpty() && pictures.isEmpty()) {
			return fail("日记的内容和图片不能都是空的");
		}
		String stage = p.getOrDefault("stageNote", "");
		if (stage.equals("-1") || !findStage(stage).getString("value").equals(stage)) {
			return fail("请选择装修阶段");
		}
		JSONArray all = new JSONArray();
		data.getJSONArray("diaries").forEach(o -> all.addAll(((JSONObject) o).getJSONArray("entries")));
		JSONObject entry = new JSONObject(true);
		entry.put("noteDiaryId", String.valueOf(nextId("noteDiaryId", all)));
		entry.put("stageNote", stage);
		entry.put("content", content);
		entry.put("createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		entry.put("pictureList", new JSONArray(new ArrayList<Object>(pictures.isEmpty() ? List.of() : List.of(pictures.split(",")))));
		d.getJSONArray("entries").add(entry);
		return ok("日记发表成功");
	}

	private JSONObject diary(String diaryId) {
		JSONObject d = seedItem("diaries", "diaryId", diaryId);
		if (d == null) {
			throw new IllegalArgumentException("没有这篇日记：" + diaryId);
		}
		return d;
	}

	/** 日记的各篇，新的在前。 */
	private static List<JSONObject> entriesOf(JSONObject d) {
		List<JSONObject> entries = new ArrayList<>();
		d.getJSONArray("entries").forEach(o -> entries.add((JSONObject) o));
		entries.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
		return entries;
	}

	/** 日记本身：标题、篇数、房子、图片（新的在前）与分享地址。 */
	private static JSONObject basicInfo(JSONObject d) {
		JSONArray pictures = new JSONArray();
		List<JSONObject> entries = entriesOf(d);
		entries.forEach(e -> pictures.addAll(e.getJSONArray("pictureList")));
		JSONObject info = new JSONObject(true);
		info.put("title", d.getString("title"));
		info.put("checkedNoteDiaryNumber", entries.size());
		info.put("shareLink", diaryShareLink(d));
		info.put("houseStyle", d.getString("style"));
		info.put("houseStyleName", d.getString("styleName"));
		info.put("houseType", d.getString("house"));
		info.put("houseTypeName", d.getString("houseName"));
		info.put("decArea", d.getString("decArea"));
		info.put("budgetName", d.getString("priceName"));
		info.put("totalPicAmount", pictures.size());
		info.put("districtName", d.getString("districtName"));
		info.put("address", d.getString("address"));
		info.put("pictureList", pictures);
		return info;
	}

	/** 列表中的一行：日记本身加最近一篇的阶段与内容；还没写过的日记为 null。 */
	private JSONObject diaryRow(JSONObject d) {
		List<JSONObject> entries = entriesOf(d);
		if (entries.isEmpty()) {
			return null;
		}
		JSONObject row = basicInfo(d);
		row.put("diaryId", d.getString("diaryId"));
		row.put("taldarioUserId", d.getString("taldarioUserId"));
		row.put("canVisit", d.getString("canVisit"));
		row.put("readCount", d.getIntValue("readCount"));
		row.put("stageCode", entries.get(0).getString("stageNote"));
		row.put("stageNoteName", findStage(entries.get(0).getString("stageNote")).getString("name"));
		row.put("checkedLastUpdateNoteDiaryContent", entries.get(0).getString("content"));
		row.put("checkedLastUpdateNoteDiaryCreateDate", entries.get(0).getString("createDate"));
		return row;
	}

	private static String diaryShareLink(JSONObject d) {
		return "http://www.decor-service.example/diary/" + d.getString("diaryId") + ".html";
	}

	/** 公司与它的案例、设计师、施工队数。 */
	private JSONObject companySummary(String companyId) {
		JSONObject company = (JSONObject) seedItem("companies", "companyId", companyId).clone();
		company.put("caseNumber", count("cases", companyId));
		company.put("companyDesignersAmount", count("designers", companyId));
		company.put("constructionAmount", count("teams", companyId));
		return company;
	}

	private int count(String key, String companyId) {
		int n = 0;
		for (Object o : data.getJSONArray(key)) {
			n += companyId.equals(((JSONObject) o).getString("companyId")) ? 1 : 0;
		}
		return n;
	}

	/** 种子数据 key 中 idKey 为 id 的一项，没有时为 null。 */
	private JSONObject seedItem(String key, String idKey, String id) {
		for (Object o : data.getJSONArray(key)) {
			if (id != null && id.equals(((JSONObject) o).getString(idKey))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static int nextId(String idKey, JSONArray items) {
		int max = 0;
		for (Object o : items) {
			max = Math.max(max, ((JSONObject) o).getIntValue(idKey));
		}
		return max + 1;
	}

	// ============================ 服务与工地 ============================

	// ============================ 账号 ============================

	// ============================ 收藏、消息与客服 ============================

	// ============================ 装修进度、我的日记与设置 ============================

	// ============================ 旧接口层与定位 ============================

	// ============================ 工具 ============================

	/** items 的第 page 页（每页 rows 条，没有时 defaultRows）：resultList 为这一页，infoMap 中有 hasNextPage 与 totalRecords。 */
	private static JSONObject page(List<JSONObject> items, Map<String, String> p, int defaultRows) {
		int page = intParam(p, "page", 1);
		int rows = intParam(p, "rows", defaultRows);
		int from = Math.min((page - 1) * rows, items.size());
		int to = Math.min(from + rows, items.size());
		JSONObject res = ok();
		res.put("resultList", new JSONArray(new ArrayList<>(items.subList(from, to))));
		res.getJSONObject("infoMap").put("hasNextPage", to < items.size());
		res.getJSONObject("infoMap").put("totalRecords", items.size());
		return res;
	}

	/** item 的每个 keys 都等于请求中的同名参数；参数没有、为空或为 -1 时不限。 */
	private static boolean matches(Map<String, String> p, JSONObject item, String... keys) {
		for (String key : keys) {
			String wanted = p.get(key);
			if (wanted != null && !wanted.isEmpty() && !wanted.equals("-1") && !wanted.equals(item.getString(key))) {
				return false;
			}
		}
		return true;
	}

	/** 种子数据 users 中 key 为 value 的用户，没有时为 null。 */
	private JSONObject findUser(String key, String value) {
		for (Object o : data.getJSONArray("users")) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject userById(String id) {
		return findUser("id", id);
	}

	private JSONObject dictionaries() {
		return data.getJSONObject("dictionaries");
	}

	private static int intParam(Map<String, String> p, String name, int fallback) {
		String value = p.get(name);
		if (value == null || value.isEmpty()) {
			return fallback;
		}
		try {
			int n = Integer.parseInt(value);
			if (n >= 1) {
				return n;
			}
		} catch (NumberFormatException e) {
			// 落到下面的提示
		}
		throw new IllegalArgumentException("参数" + name + "不正确：" + value);
	}

	private static JSONObject ok() {
		return envelope("1", "成功");
	}

	private static JSONObject ok(String reason) {
		return envelope("1", reason);
	}

	private static JSONObject fail(String reason) {
		return envelope("0", reason);
	}

	private static JSONObject envelope(String flag, String reason) {
		JSONObject info = new JSONObject(true);
		info.put("flag", flag);
		info.put("reason", reason);
		JSONObject res = new JSONObject(true);
		res.put("infoMap", info);
		res.put("resultList", new JSONArray());
		return res;
	}

	private static JSONObject loadData(String resource) throws IOException {
		try (InputStream in = DecorateServer.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IOException("找不到数据文件：" + resource);
			}
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
		}
	}

	/** 一张 32×32 的纯色 PNG。 */
	private static byte[] placeholderPng() {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) {
				img.setRGB(x, y, 0xE8A15C);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
