// A stand-in of the app's server, written for this project from the app's own callers; not the real server.
package com.taldario.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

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
		routes.put("/article/list.do", this::articleList);
		routes.put("/article/recommend/list.do", this::articleRecommendList);
		routes.put("/article/detail.do", this::articleDetail);
		pages.put("/article/page/", this::articlePage);

		// 日记

		// 服务与工地

		// 账号

		// 收藏、消息与客服

		// 装修进度、我的日记与设置
		routes.put("/stage/timeShaft.do", this::timeShaft);
		pages.put("/stage/page/", this::stagePage);
		routes.put("/comment/save.do", this::commentSave);
		routes.put("/msg/submitAfterSaleService.do", this::submitAfterSaleService);
		routes.put("/msg/addFeedback.do", this::addFeedback);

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
			String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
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

	/**
	 * 攻略列表：按阶段 stageCode、风格 style、户型 house、价格 Price（空或 -1 为不限）与热门标签 hotTag
	 * （逗号分隔的 labelDictionary 值，有其一即可）筛选；sort 为 2 时浏览多的在前，否则新的在前。
	 */
	private JSONObject articleList(Map<String, String> p) {
		return page(articles(p, a -> true), p, 10);
	}

	/** 推荐攻略：同攻略列表的筛选，除去 currentId 这一篇，只留与 tags（逗号分隔的标签名）有相同标签的。 */
	private JSONObject articleRecommendList(Map<String, String> p) {
		String tags = p.get("tags");
		return page(articles(p, a -> !a.getString("articleId").equals(p.get("currentId"))
				&& (tags == null || tagged(a, Arrays.asList(tags.split(","))))), p, 10);
	}

	private List<JSONObject> articles(Map<String, String> p, Predicate<JSONObject> also) {
		Map<String, String> q = new HashMap<>(p);
		q.put("price", p.get("Price"));
		String hotTag = p.getOrDefault("hotTag", "");
		Set<String> labels = new HashSet<>();
		for (Object o : dictionaries().getJSONArray("labelDictionary")) {
			if (Arrays.asList(hotTag.split(",")).contains(((JSONObject) o).getString("value"))) {
				labels.add(((JSONObject) o).getString("name"));
			}
		}
		List<JSONObject> found = new ArrayList<>();
		for (Object o : data.getJSONArray("articles")) {
			JSONObject a = (JSONObject) o;
			if (matches(q, a, "stageCode", "style", "house", "price") && (hotTag.isEmpty() || hotTag.equals("-1") || tagged(a, labels))
					&& also.test(a)) {
				found.add(a);
			}
		}
		if ("2".equals(p.get("sort"))) {
			found.sort((a, b) -> b.getIntValue("clicknum") - a.getIntValue("clicknum"));
		} else {
			found.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
		}
		return found;
	}

	/** 攻略 a 的标签（tags，逗号分隔）中有 names 之一。 */
	private static boolean tagged(JSONObject a, Collection<String> names) {
		return !Collections.disjoint(Arrays.asList(a.getString("tags").split(",")), names);
	}

	private JSONObject findArticle(String id) {
		for (Object o : data.getJSONArray("articles")) {
			if (((JSONObject) o).getString("articleId").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * 攻略详情（浏览量加一）：infoMap.detail 为这篇攻略，其 detail 与 shareLink 是它的网页，inCollect 为
	 * taldarioUserId 是否收藏了它；infoMap.recommendList 为至多三篇标签相同的推荐。
	 */
	private JSONObject articleDetail(Map<String, String> p) {
		JSONObject article = findArticle(p.get("articleId"));
		if (article == null) {
			return fail("没有这篇攻略");
		}
		article.put("clicknum", article.getIntValue("clicknum") + 1);
		JSONObject detail = new JSONObject(true);
		detail.putAll(article);
		detail.put("detail", base() + "/article/page/" + article.getString("articleId"));
		detail.put("shareLink", detail.getString("detail"));
		detail.put("inCollect", inCollect(p.get("taldarioUserId"), 3, article.getString("articleId")));
		Map<String, String> recommend = new HashMap<>();
		recommend.put("currentId", article.getString("articleId"));
		recommend.put("tags", article.getString("tags"));
		recommend.put("rows", "3");
		JSONObject res = ok();
		res.getJSONObject("infoMap").put("detail", detail);
		res.getJSONObject("infoMap").put("recommendList", articleRecommendList(recommend).getJSONArray("resultList"));
		return res;
	}

	/** 攻略的网页：/article/page/ 之后是攻略编号，正文一行一段。 */
	private String articlePage(String id) {
		JSONObject article = findArticle(id);
		if (article == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(article.getString("title")).append("</title></head><body><h1>").append(article.getString("title")).append("</h1>");
		for (String paragraph : article.getString("content").split("\n")) {
			html.append("<p>").append(paragraph).append("</p>");
		}
		return html.append("</body></html>").toString();
	}

	// ============================ 日记 ============================

	// ============================ 服务与工地 ============================

	// ============================ 账号 ============================

	// ============================ 收藏、消息与客服 ============================

	// ============================ 装修进度、我的日记与设置 ============================

	private JSONObject progress() {
		return data.getJSONObject("progress");
	}

	/** 用户所在阶段（applyInfo.currentStageName）在八个阶段中的序号；没有或不认识时为 0。 */
	private int currentStage(JSONObject user) {
		JSONObject apply = user.getJSONObject("applyInfo");
		JSONArray stages = progress().getJSONArray("stages");
		for (int i = 0; apply != null && i < stages.size(); i++) {
			if (stages.getJSONObject(i).getString("name").equals(apply.getString("currentStageName"))) {
				return i;
			}
		}
		return 0;
	}

	private static String stageStatus(int stage, int current) {
		return stage < current ? "已完成" : stage == current ? "进行中" : "未开始";
	}

	/** progress 中 list（orders 或 comments）里 key 为 value 的一项，没有时为 null。 */
	private JSONObject findIn(String list, String key, String value) {
		for (Object o : progress().getJSONArray(list)) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * 装修进度：taldarioUserId 的八个阶段（resultList，各有网页 detail 与节点 notes{noteName, statusStr, detail}；
	 * 所在阶段之前的已完成，之后的未开始）；infoMap.commentInfo 为他的订单的评价（还没评时各项 0 分）。
	 */
	private JSONObject timeShaft(Map<String, String> p) {
		JSONObject user = userById(p.get("taldarioUserId"));
		if (user == null) {
			return fail("请先登录");
		}
		int current = currentStage(user);
		JSONArray stages = progress().getJSONArray("stages");
		JSONObject res = ok();
		for (int i = 0; i < stages.size(); i++) {
			String page = base() + "/stage/page/" + user.getString("id") + "/" + i;
			JSONArray notes = new JSONArray();
			for (Object name : stages.getJSONObject(i).getJSONArray("notes")) {
				JSONObject note = new JSONObject(true);
				note.put("noteName", name);
				note.put("statusStr", stageStatus(i, current));
				note.put("detail", page + "-" + notes.size());
				notes.add(note);
			}
			JSONObject stage = new JSONObject(true);
			stage.put("stageName", stages.getJSONObject(i).getString("name"));
			stage.put("statusStr", stageStatus(i, current));
			stage.put("detail", page);
			stage.put("notes", notes);
			res.getJSONArray("resultList").add(stage);
		}
		JSONObject order = findIn("orders", "taldarioUserId", user.getString("id"));
		if (order != null) {
			JSONObject comment = new JSONObject(true);
			comment.put("commentId", "");
			for (String score : COMMENT_SCORES) {
				comment.put(score, "0");
			}
			comment.put("companyComment", "");
			comment.put("decorationComment", "");
			comment.putAll(order);
			JSONObject saved = findIn("comments", "orderId", order.getString("orderId"));
			if (saved != null) {
				comment.putAll(saved);
			}
			for (Object c : data.getJSONArray("companies")) {
				if (((JSONObject) c).getString("companyId").equals(order.getString("companyId"))) {
					comment.put("companyName", ((JSONObject) c).getString("name"));
				}
			}
			res.getJSONObject("infoMap").put("commentInfo", comment);
		}
		return res;
	}

	/** 阶段的网页：/stage/page/ 之后是“用户编号/阶段序号”，或“用户编号/阶段序号-节点序号”只说这一个节点。 */
	private String stagePage(String rest) {
		String[] parts = rest.split("[/-]");
		JSONObject user = userById(parts[0]);
		JSONArray stages = progress().getJSONArray("stages");
		if (user == null || parts.length < 2 || !parts[1].matches("\\d+") || Integer.parseInt(parts[1]) >= stages.size()) {
			return null;
		}
		int stage = Integer.parseInt(parts[1]);
		List<Object> notes = stages.getJSONObject(stage).getJSONArray("notes");
		if (parts.length > 2) {
			int note = parts[2].matches("\\d+") ? Integer.parseInt(parts[2]) : notes.size();
			if (note >= notes.size()) {
				return null;
			}
			notes = notes.subList(note, note + 1);
		}
		String status = stageStatus(stage, currentStage(user));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(stages.getJSONObject(stage).getString("name"))
				.append("</title></head><body><h1>").append(stages.getJSONObject(stage).getString("name")).append("：").append(status).append("</h1>");
		for (Object note : notes) {
			html.append("<p>").append(note).append("：").append(status).append("</p>");
		}
		return html.append("</body></html>").toString();
	}

	private static final String[] COMMENT_SCORES = { "designScore", "constructionScore", "companyServiceScore", "supervisorScore", "decorationScore" };

	/**
	 * 评价装修：orderId 的订单（applyId、companyId、superviseId 须与它相同）的五项评分（0~5 分）与两段评价；
	 * 每个订单一条评价，再评时替换，commentId 不变。
	 */
	private JSONObject commentSave(Map<String, String> p) {
		JSONObject order = findIn("orders", "orderId", p.get("orderId"));
		for (String key : new String[] { "applyId", "companyId", "superviseId" }) {
			if (order == null || !order.getString(key).equals(p.get(key))) {
				return fail("评价的订单不正确");
			}
		}
		for (String score : COMMENT_SCORES) {
			if (!p.getOrDefault(score, "").matches("[0-5]")) {
				return fail("评分不正确：" + p.get(score));
			}
		}
		JSONObject comment = findIn("comments", "orderId", order.getString("orderId"));
		if (comment == null) {
			comment = new JSONObject(true);
			comment.put("commentId", String.valueOf(4001 + progress().getJSONArray("comments").size()));
			comment.put("orderId", order.getString("orderId"));
			progress().getJSONArray("comments").add(comment);
		}
		for (String key : COMMENT_SCORES) {
			comment.put(key, p.get(key));
		}
		comment.put("companyComment", p.getOrDefault("companyComment", ""));
		comment.put("decorationComment", p.getOrDefault("decorationComment", ""));
		JSONObject res = ok("评价成功");
		res.getJSONObject("infoMap").put("commentId", comment.getString("commentId"));
		return res;
	}

	/**
	 * 申请售后服务：taldarioUserId 的申请，form 为 {applyId, content, photo: [{url}]}（空的 url 不算，applyId 为空时取他的订单的）；
	 * 内容与照片不能都没有。
	 */
	private JSONObject submitAfterSaleService(Map<String, String> p) {
		JSONObject user = userById(p.get("taldarioUserId"));
		if (user == null) {
			return fail("请先登录");
		}
		JSONObject form = JSON.parseObject(p.getOrDefault("form", "{}"));
		JSONArray photos = new JSONArray();
		for (Object o : form.getJSONArray("photo") == null ? new JSONArray() : form.getJSONArray("photo")) {
			String url = ((JSONObject) o).getString("url");
			if (url != null && !url.isEmpty()) {
				photos.add(url);
			}
		}
		String content = form.getString("content") == null ? "" : form.getString("content").trim();
		if (content.isEmpty() && photos.isEmpty()) {
			return fail("请添加照片或直接输入您的问题");
		}
		JSONObject order = findIn("orders", "taldarioUserId", user.getString("id"));
		String applyId = form.getString("applyId");
		JSONObject service = new JSONObject(true);
		service.put("serviceId", String.valueOf(5001 + progress().getJSONArray("afterSaleServices").size()));
		service.put("taldarioUserId", user.getString("id"));
		service.put("applyId", applyId == null || applyId.isEmpty() ? order == null ? "" : order.getString("applyId") : applyId);
		service.put("content", content);
		service.put("photo", photos);
		progress().getJSONArray("afterSaleServices").add(service);
		JSONObject res = ok("售后申请已提交，客服会尽快与您联系");
		res.getJSONObject("infoMap").put("serviceId", service.getString("serviceId"));
		return res;
	}

	/** 建议与反馈：content 与 email 都不能为空；记下后返回 feedbackId。 */
	private JSONObject addFeedback(Map<String, String> p) {
		String content = p.getOrDefault("content", "").trim();
		String email = p.getOrDefault("email", "").trim();
		if (content.isEmpty() || email.isEmpty()) {
			return fail(content.isEmpty() ? "写点内容吧！" : "请留下您的邮箱");
		}
		JSONArray feedbacks = progress().getJSONArray("feedbacks");
		JSONObject feedback = new JSONObject(true);
		feedback.put("feedbackId", String.valueOf(feedbacks.size() + 1));
		feedback.put("email", email);
		feedback.put("content", content);
		feedbacks.add(feedback);
		JSONObject res = ok("感谢您的反馈，我们会尽快处理");
		res.getJSONObject("infoMap").put("feedbackId", feedback.getString("feedbackId"));
		return res;
	}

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
