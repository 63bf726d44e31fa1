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
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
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
	/** 纯文本应答（地图服务）：路径 → 由参数生成的文字，以 GB2312 编码发出、声明为 ISO-8859-1，如同原来的地图服务 */
	private final Map<String, Function<Map<String, String>, String>> texts = new HashMap<>();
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
		routes.put("/case/recommend/list.do", this::caseRecommendList);
		routes.put("/case/first/detail.do", this::caseFirstDetail);
		routes.put("/case/second/detail.do", this::caseSecondDetail);

		// 装修公司
		routes.put("/company/list.do", this::companyList);
		routes.put("/company/recommend/list.do", this::companyList);
		routes.put("/company/detail.do", this::companyDetail);
		routes.put("/company/designer/list.do", p -> page(ofCompany("designers", p.get("companyId")), p, 5));
		routes.put("/company/construction/list.do", p -> page(ofCompany("teams", p.get("companyId")), p, 5));
		pages.put("/share/company/", this::companyPage);

		// 攻略
		routes.put("/article/list.do", this::articleList);
		routes.put("/article/recommend/list.do", this::articleRecommendList);
		routes.put("/article/detail.do", this::articleDetail);
		pages.put("/article/page/", this::articlePage);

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
		routes.put("/decorateServer/list.do", this::decorateServerList);
		routes.put("/worksite/list.do", this::worksiteList);
		routes.put("/worksite/detail.do", this::worksiteDetail);
		routes.put("/worksite/browsepic.do", this::worksiteBrowsePic);
		routes.put("/worksite/relatedperson/detail.do", this::worksiteRelatedPerson);
		pages.put("/service/", this::servicePage);
		pages.put("/share/worksite/", this::worksiteSharePage);

		// 账号
		routes.put("/user/sendLoginCode.do", p -> sendCode("login", p.get("phone"), true));
		routes.put("/user/verifyLoginCode.do", this::verifyLoginCode);
		routes.put("/user/sendRegCode.do", p -> sendCode("reg", p.get("phone"), false));
		routes.put("/user/reg.do", this::reg);
		routes.put("/user/sendCodeToFindPassword.do", p -> sendCode("reset", p.get("phone"), true));
		routes.put("/user/resetPassword.do", this::resetPassword);
		routes.put("/user/taldarioUserInfo.do", this::userInfo);
		routes.put("/user/saveProfile.do", this::saveProfile);
		routes.put("/user/uploadHead.do", this::uploadHead);
		routes.put("/user/modifyPassword.do", this::modifyPassword);
		routes.put("/user/sendModifyPhoneCode.do", this::sendModifyPhoneCode);
		routes.put("/user/verifyModifyPhoneCode.do", this::verifyModifyPhoneCode);

		// 收藏、消息与客服
		routes.put("/user/getmycollect.do", this::myCollect);
		routes.put("/msg/queryFirstMsgPage.do", this::messageTopics);
		routes.put("/msg/querySecondMsgDetailPage.do", this::messageDetail);
		routes.put("/msg/replyMsg.do", this::replyMessage);
		routes.put("/msg/queryTelForService.do", this::serviceStaff);

		// 装修进度、我的日记与设置
		routes.put("/stage/timeShaft.do", this::timeShaft);
		pages.put("/stage/page/", this::stagePage);
		routes.put("/comment/save.do", this::commentSave);
		routes.put("/msg/submitAfterSaleService.do", this::submitAfterSaleService);
		routes.put("/msg/addFeedback.do", this::addFeedback);
		routes.put("/noteDiary/list.do", this::noteDiaryList);
		routes.put("/noteDiary/remove.do", this::removeNoteDiary);

		// 旧接口层与定位
		texts.put("/rest/v1/map/getcitybyxy.do", this::cityByXy);
		routes.put("/json/realxy.do", this::realXy);
		routes.put("/maps/geo", this::geo);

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
			// 旧接口层的地址里有 "//"（ApiLinkConstants.API_HOST 以 / 结尾，分目录又以 / 开头）
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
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
			Function<Map<String, String>, String> text = texts.get(path);
			if (text != null) {
				ex.getResponseHeaders().set("Content-Type", "text/plain;charset=ISO-8859-1");
				send(ex, 200, text.apply(params(ex)).getBytes("GB2312"));
				return;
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
			String name = headers.replaceFirst("(?s).*\\sname=\"([^\"]*)\".*", "$1");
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
		if (user == null || !p.getOrDefault("password", "").equals(user.getString("password"))) {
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
		List<JSONObject> cases = otherCases(p, "decArea", "style", "price", "house", "companyId");
		cases.removeIf(c -> mine != null && !mine.contains(c.getString("caseId")));
		return page(cases, p, 10);
	}

	/** 推荐案例（“更多推荐”）：风格 style 或户型 house 与请求相同的案例，两样都相同的在前，分页同案例列表。 */
	private JSONObject caseRecommendList(Map<String, String> p) {
		return page(recommendedCases(p), p, 10);
	}

	/**
	 * 风格或户型与请求相同（两者都没给时不限）、面积与价格符合筛选、不是 currentId 的案例：相同的越多越靠前，
	 * 一样多时新的在前。
	 */
	private List<JSONObject> recommendedCases(Map<String, String> p) {
		List<JSONObject> cases = otherCases(p, "decArea", "price");
		cases.removeIf(c -> likeness(p, c) == 0);
		cases.sort((a, b) -> likeness(p, b) - likeness(p, a));
		return cases;
	}

	/** 请求给出的风格、户型中与案例 c 相同的个数；两样都没给时为 1。 */
	private static int likeness(Map<String, String> p, JSONObject c) {
		int asked = 0;
		int same = 0;
		for (String key : new String[] { "style", "house" }) {
			// 给了的参数与空项不符
			if (!matches(p, new JSONObject(), key)) {
				asked++;
				same += matches(p, c, key) ? 1 : 0;
			}
		}
		return asked == 0 ? 1 : same;
	}

	/** 符合 keys 筛选、不是 currentId 的案例，新的在前。 */
	private List<JSONObject> otherCases(Map<String, String> p, String... keys) {
		List<JSONObject> cases = new ArrayList<>();
		for (Object o : data.getJSONArray("cases")) {
			JSONObject c = (JSONObject) o;
			if (matches(p, c, keys) && !c.getString("caseId").equals(p.get("currentId"))) {
				cases.add(c);
			}
		}
		cases.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
		return cases;
	}

	/** 案例的图片：resultList 为各图（picId、path、title、description），infoMap 中有案例名、分享地址与用户是否收藏了它。 */
	private JSONObject caseFirstDetail(Map<String, String> p) {
		JSONObject c = findIn("cases", "caseId", p.get("caseId"));
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		info.put("caseName", c.getString("name"));
		info.put("shareLink", base() + "/share/case.html?caseId=" + c.getString("caseId"));
		info.put("inCollect", inCollect(p.get("taldarioUserId"), 1, c.getString("caseId")));
		res.put("resultList", c.getJSONArray("pictures"));
		return res;
	}

	/**
	 * 一张图的详情（infoMap）：案例的各项与这张图 picId 的说明、案例的设计师与公司（公司的案例、设计师、施工队数
	 * 由数据算出）、分享地址、用户是否收藏了这个案例，以及 recommendList（推荐的前三个案例）。
	 */
	private JSONObject caseSecondDetail(Map<String, String> p) {
		JSONObject c = findIn("cases", "caseId", p.get("caseId"));
		JSONObject designer = findIn("designers", "designerId", c.getString("designerId"));
		JSONObject company = findIn("companies", "companyId", c.getString("companyId"));
		JSONObject res = caseFirstDetail(p);
		JSONObject info = res.getJSONObject("infoMap");
		res.put("resultList", new JSONArray());
		for (String key : new String[] { "caseId", "style", "styleName", "house", "houseName", "price", "priceName", "decArea", "decAreaName" }) {
			info.put(key, c.get(key));
		}
		info.put("picDesc", "");
		for (Object o : c.getJSONArray("pictures")) {
			if (((JSONObject) o).getString("picId").equals(p.get("picId"))) {
				info.put("picDesc", ((JSONObject) o).getString("description"));
			}
		}
		putRenamed(info, designer, "designerId", "designerId", "designerName", "name", "designerAvatar", "pic", "worksAmount", "workscount",
				"designerYear", "designyear", "designStyle", "designstyle", "designSummary", "summary");
		putRenamed(info, company, "companyId", "companyId", "companyName", "name", "companyLogo", "logo", "companyFeature", "feature");
		info.put("designerScore", Math.round(designer.getDoubleValue("designscorestr")));
		info.put("companyScore", Math.round(company.getDoubleValue("scoreStr")));
		info.put("caseNumber", ofCompany("cases", company.getString("companyId")).size());
		info.put("companyDesignersAmount", ofCompany("designers", company.getString("companyId")).size());
		info.put("constructionAmount", ofCompany("teams", company.getString("companyId")).size());
		Map<String, String> like = new HashMap<>();
		like.put("style", c.getString("style"));
		like.put("house", c.getString("house"));
		like.put("currentId", c.getString("caseId"));
		List<JSONObject> recommended = recommendedCases(like);
		info.put("recommendList", new JSONArray(new ArrayList<>(recommended.subList(0, Math.min(3, recommended.size())))));
		return res;
	}

	/** 把 from 的各项按成对的名字（新名、原名）放进 to。 */
	private static void putRenamed(JSONObject to, JSONObject from, String... names) {
		for (int i = 0; i < names.length; i += 2) {
			to.put(names[i], from.get(names[i + 1]));
		}
	}

	/** 种子数据 list 中 key 为 value 的一项；没有时是请求的错误。 */
	private JSONObject findIn(String list, String key, String value) {
		JSONObject item = find(list, key, value);
		if (item == null) {
			throw new IllegalArgumentException("没有这一项：" + key + "=" + value);
		}
		return item;
	}

	// ============================ 装修公司 ============================

	/**
	 * 装修公司列表：按名称关键字 companyName、区域 regionValue、风格 styleValue 筛选，currentId 的公司除外；
	 * sort 1 口碑、2 案例数、3 施工队数从多到少，推荐列表不排序时按口碑。每家带着与 lat/lng 的距离。带 taldarioUserId
	 * 时只列这个用户收藏的公司。
	 */
	private JSONObject companyList(Map<String, String> p) {
		String keyword = p.getOrDefault("companyName", "").trim();
		Map<String, String> region = Map.of("region", p.getOrDefault("regionValue", ""));
		String style = p.getOrDefault("styleValue", "-1");
		Set<String> mine = p.containsKey("taldarioUserId") ? collected(p.get("taldarioUserId"), 4) : null;
		List<JSONObject> found = new ArrayList<>();
		for (Object o : data.getJSONArray("companies")) {
			JSONObject c = (JSONObject) o;
			if (c.getString("name").contains(keyword) && !c.getString("companyId").equals(p.get("currentId")) && matches(region, c, "region")
					&& (style.isEmpty() || style.equals("-1") || c.getJSONArray("styles").contains(style))
					&& (mine == null || mine.contains(c.getString("companyId")))) {
				found.add(company(c, p));
			}
		}
		String sort = p.getOrDefault("sort", p.containsKey("currentId") ? "1" : "-1");
		String key = "1".equals(sort) ? "scoreStr" : "2".equals(sort) ? "caseNumber" : "3".equals(sort) ? "constructionAmount" : null;
		if (key != null) {
			found.sort((a, b) -> Double.compare(b.getDoubleValue(key), a.getDoubleValue(key)));
		}
		return page(found, p, 10);
	}

	/** 公司详情：公司、它最新的案例、第一位设计师、第一支施工队（没有时为空对象），两家推荐公司，是否已收藏。 */
	private JSONObject companyDetail(Map<String, String> p) {
		String id = p.get("companyId");
		JSONObject found = null;
		for (Object o : data.getJSONArray("companies")) {
			if (((JSONObject) o).getString("companyId").equals(id)) {
				found = company((JSONObject) o, p);
			}
		}
		if (found == null) {
			return fail("没有这家装修公司");
		}
		List<JSONObject> cases = ofCompany("cases", id);
		cases.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
		Map<String, String> others = new HashMap<>(p);
		others.put("currentId", id);
		others.put("rows", "2");
		others.remove("taldarioUserId");
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		info.put("inCollect", inCollect(p.get("taldarioUserId"), 4, id));
		info.put("company", found);
		info.put("case", first(cases));
		info.put("designer", first(ofCompany("designers", id)));
		info.put("construction", first(ofCompany("teams", id)));
		info.put("recommendCompany", companyList(others).getJSONArray("resultList"));
		return res;
	}

	/** 分享出去的公司页面。 */
	private String companyPage(String id) {
		for (Object o : data.getJSONArray("companies")) {
			JSONObject c = (JSONObject) o;
			if (c.getString("companyId").equals(id)) {
				return "<html><body><h1>" + c.getString("name") + "</h1><p>" + c.getString("address") + "</p><p>"
						+ c.getString("companyInfo") + "</p></body></html>";
			}
		}
		return null;
	}

	/** 种子数据 key 中属于公司 companyId 的各项。 */
	private List<JSONObject> ofCompany(String key, String companyId) {
		List<JSONObject> items = new ArrayList<>();
		for (Object o : data.getJSONArray(key)) {
			if (((JSONObject) o).getString("companyId").equals(companyId)) {
				items.add((JSONObject) o);
			}
		}
		return items;
	}

	private static JSONObject first(List<JSONObject> items) {
		return items.isEmpty() ? new JSONObject() : items.get(0);
	}

	/** 公司 c 的应答：加上案例、设计师、施工队的数目，分享地址，与请求中 lat/lng 的距离（没有位置时为空）。 */
	private JSONObject company(JSONObject c, Map<String, String> p) {
		String id = c.getString("companyId");
		JSONObject company = new JSONObject(true);
		company.putAll(c);
		company.put("caseNumber", ofCompany("cases", id).size());
		company.put("companyDesignersAmount", ofCompany("designers", id).size());
		company.put("constructionAmount", ofCompany("teams", id).size());
		company.put("shareLink", base() + "/share/company/" + id);
		company.put("distanceStr", distance(p.get("lat"), p.get("lng"), c.getDouble("poi_y"), c.getDouble("poi_x")));
		return company;
	}

	/** 两点间的球面距离：不到 1 公里以米计，否则以公里计；lat/lng 不是数字时为空。 */
	private static String distance(String lat, String lng, double toLat, double toLng) {
		double la, ln;
		try {
			la = Double.parseDouble(lat);
			ln = Double.parseDouble(lng);
		} catch (NullPointerException | NumberFormatException e) {
			return "";
		}
		double dLat = Math.toRadians(toLat - la);
		double dLng = Math.toRadians(toLng - ln);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(la)) * Math.cos(Math.toRadians(toLat)) * Math.pow(Math.sin(dLng / 2), 2);
		double meters = 2 * 6371000 * Math.asin(Math.sqrt(h));
		return meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.ROOT, "%.1fkm", meters / 1000);
	}

	// ============================ 攻略 ============================

	/**
	 * 攻略列表：按阶段 stageCode、风格 style、户型 house、价格 Price（空或 -1 为不限）与热门标签 hotTag
	 * （逗号分隔的 labelDictionary 值，有其一即可）筛选；sort 为 2 时浏览多的在前，否则新的在前；带 taldarioUserId
	 * 时只列这个用户收藏的攻略。
	 */
	private JSONObject articleList(Map<String, String> p) {
		Set<String> mine = p.containsKey("taldarioUserId") ? collected(p.get("taldarioUserId"), 3) : null;
		return page(articles(p, a -> mine == null || mine.contains(a.getString("articleId"))), p, 10);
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

	/**
	 * 日记列表：只列写过日记的，按当前阶段 stageCode、风格 style、户型 house 筛选，currentId 的日记除外；
	 * sort 1（默认）最近更新的在前、2 浏览最多的在前、3 图片最多的在前；带 taldarioUserId 时只列这个用户收藏的日记。
	 */
	private JSONObject diaryList(Map<String, String> p) {
		Set<String> mine = p.containsKey("taldarioUserId") ? collected(p.get("taldarioUserId"), 2) : null;
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : data.getJSONArray("diaries")) {
			JSONObject row = diaryRow((JSONObject) o);
			if (row != null && matches(p, (JSONObject) o, "style", "house") && matches(p, row, "stageCode")
					&& !row.getString("diaryId").equals(p.get("currentId")) && (mine == null || mine.contains(row.getString("diaryId")))) {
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
		JSONObject res = diaryWithEntries(d);
		JSONObject info = res.getJSONObject("infoMap");
		info.put("inCollect", inCollect(p.get("taldarioUserId"), 2, d.getString("diaryId")));
		List<JSONObject> similar = similarDiaries(d.getString("diaryId"), d.getString("style"), d.getString("house"));
		info.put("recommendDiary", new JSONArray(new ArrayList<>(similar.subList(0, Math.min(3, similar.size())))));
		return res;
	}

	/** 日记本（basicInfo）、装修公司与各篇日记（stageNoteDiary，新的在前）。 */
	private JSONObject diaryWithEntries(JSONObject d) {
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		info.put("basicInfo", basicInfo(d));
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
		JSONObject designer = find("designers", "designerId", d.getString("designerId"));
		if (designer != null) {
			designer = designer.clone();
			designer.put("designscoreStr", designer.getString("designscorestr"));
			info.put("designer", designer);
		}
		JSONObject team = find("teams", "constructionId", d.getString("constructionId"));
		if (team != null) {
			info.put("construction", team);
		}
		JSONObject supervisor = find("supervisors", "supervisorId", d.getString("supervisorId"));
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

	/**
	 * 在自己的日记里写一篇，或改 noteDiaryId 这一篇（编号与日期不变）：内容与图片（逗号分隔的地址）不能都空，
	 * stageNote 须是装修阶段。
	 */
	private JSONObject saveNoteDiary(Map<String, String> p) {
		String noteId = p.get("noteDiaryId");
		JSONObject d = noteId == null ? diary(p.get("diaryId")) : diaryOfNote(noteId);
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
		JSONObject entry = noteId == null ? new JSONObject(true) : noteOf(d, noteId);
		if (noteId == null) {
			entry.put("noteDiaryId", String.valueOf(nextId("noteDiaryId", all)));
			entry.put("createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			d.getJSONArray("entries").add(entry);
		}
		entry.put("stageNote", stage);
		entry.put("content", content);
		entry.put("pictureList", new JSONArray(new ArrayList<Object>(pictures.isEmpty() ? List.of() : List.of(pictures.split(",")))));
		return ok(noteId == null ? "日记发表成功" : "日记已修改");
	}

	private JSONObject diary(String diaryId) {
		JSONObject d = find("diaries", "diaryId", diaryId);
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
		return company(find("companies", "companyId", companyId), new HashMap<>());
	}

	private static int nextId(String idKey, JSONArray items) {
		int max = 0;
		for (Object o : items) {
			max = Math.max(max, ((JSONObject) o).getIntValue(idKey));
		}
		return max + 1;
	}

	// ============================ 服务与工地 ============================

	/** 服务页：servicePages 中有 link 的一页，其地址放在 infoMap 的这个键下；有 picture 的一页是一个横幅。 */
	private JSONObject decorateServerList(Map<String, String> p) {
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		JSONArray placeholders = new JSONArray();
		for (Object o : data.getJSONArray("servicePages")) {
			JSONObject page = (JSONObject) o;
			String link = base() + "/service/" + page.getString("page");
			if (page.containsKey("link")) {
				info.put(page.getString("link"), link);
			}
			if (page.containsKey("picture")) {
				JSONObject banner = new JSONObject(true);
				banner.put("link", link);
				banner.put("picture", page.getString("picture"));
				banner.put("title", page.getString("title"));
				placeholders.add(banner);
			}
		}
		info.put("placeholders", placeholders);
		return res;
	}

	/** 服务页的网页 /service/{page}。 */
	private String servicePage(String name) {
		JSONObject page = find("servicePages", "page", name);
		return page == null ? null : html(page.getString("title"), page.getString("body"));
	}

	/** 工地的分享页 /share/worksite/{workSiteId}。 */
	private String worksiteSharePage(String id) {
		JSONObject site = find("worksites", "workSiteId", id);
		return site == null ? null : html(site.getString("name"), site.getString("address") + "，" + site.getString("styleName") + "，正在" + site.getString("stageCodeName") + "阶段。");
	}

	/**
	 * 工地列表：按区域 regionValue、阶段 stageCode、风格 styleValue、户型 houseValue（空或 -1 为不限）筛选；
	 * 带 taldarioUserId 时只列这个用户收藏的工地。
	 */
	private JSONObject worksiteList(Map<String, String> p) {
		Set<String> mine = p.containsKey("taldarioUserId") ? collected(p.get("taldarioUserId"), 5) : null;
		List<JSONObject> sites = new ArrayList<>();
		for (Object o : data.getJSONArray("worksites")) {
			JSONObject site = (JSONObject) o;
			if (matches(p, site, "regionValue", "stageCode", "styleValue", "houseValue") && (mine == null || mine.contains(site.getString("workSiteId")))) {
				sites.add(site);
			}
		}
		return page(sites, p, 5);
	}

	/** 一个工地：基本信息（图片数、分享地址）、装修公司、日记标题与各阶段的日记，以及用户是否收藏了它。 */
	private JSONObject worksiteDetail(Map<String, String> p) {
		JSONObject site = worksite(p.get("workSiteId"));
		JSONObject basic = new JSONObject(true);
		basic.putAll(site);
		basic.remove("stageNoteDiary");
		basic.put("picAmount", pictures(site).size());
		basic.put("shareLink", shareLink(site));
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		info.put("basicInfo", basic);
		info.put("company", companyOf(site));
		info.put("diaryTitle", site.getString("diaryTitle"));
		info.put("stageNoteDiary", site.getJSONArray("stageNoteDiary"));
		info.put("inCollect", inCollect(p.get("taldarioUserId"), 5, site.getString("workSiteId")));
		return res;
	}

	/** 工地的全部图片（按日记的先后），每张带它那篇日记的阶段与内容。 */
	private JSONObject worksiteBrowsePic(Map<String, String> p) {
		JSONObject site = worksite(p.get("workSiteId"));
		JSONObject res = ok();
		res.getJSONObject("infoMap").put("shareLink", shareLink(site));
		res.getJSONObject("infoMap").put("inCollect", inCollect(p.get("taldarioUserId"), 5, site.getString("workSiteId")));
		res.getJSONArray("resultList").addAll(pictures(site));
		return res;
	}

	/** 工地的装修公司、设计师、施工队与监理；没有的一项不给。 */
	private JSONObject worksiteRelatedPerson(Map<String, String> p) {
		JSONObject site = worksite(p.get("worksiteId"));
		JSONObject res = ok();
		JSONObject info = res.getJSONObject("infoMap");
		info.put("company", companyOf(site));
		info.put("designer", find("designers", "designerId", site.getString("designerId")));
		info.put("construction", find("teams", "constructionId", site.getString("constructionId")));
		info.put("supervisor", find("supervisors", "supervisorId", site.getString("supervisorId")));
		return res;
	}

	private JSONObject worksite(String id) {
		JSONObject site = find("worksites", "workSiteId", id);
		if (site == null) {
			throw new IllegalArgumentException("没有这个工地：" + id);
		}
		return site;
	}

	private String shareLink(JSONObject site) {
		return base() + "/share/worksite/" + site.getString("workSiteId");
	}

	private static List<JSONObject> pictures(JSONObject site) {
		List<JSONObject> pictures = new ArrayList<>();
		for (Object o : site.getJSONArray("stageNoteDiary")) {
			JSONObject entry = (JSONObject) o;
			for (Object pic : entry.getJSONArray("pictureList")) {
				JSONObject picture = new JSONObject(true);
				picture.put("noteDiaryId", entry.getString("noteDiaryId"));
				picture.put("stageNoteName", entry.getString("stageNoteName"));
				picture.put("content", entry.getString("content"));
				picture.put("pic", pic);
				pictures.add(picture);
			}
		}
		return pictures;
	}

	/** 工地的装修公司，带案例数、设计师数与施工队数；工地没有公司时为 null。 */
	private JSONObject companyOf(JSONObject site) {
		JSONObject company = find("companies", "companyId", site.getString("companyId"));
		return company == null ? null : company(company, new HashMap<>());
	}

	/** 种子数据 list 中 key 为 value 的一项，没有时为 null。 */
	private JSONObject find(String list, String key, String value) {
		for (Object o : data.getJSONArray(list)) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** 一页只有标题与一段文字的网页。 */
	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body
				+ "</p></body></html>";
	}

	// ============================ 账号 ============================

	/** 发出的短信验证码："用途:手机号" → 验证码，用对一次即作废 */
	private final Map<String, String> smsCodes = new HashMap<>();
	/** 用户编号 → 他要换绑的手机号（验证时请求中不再带手机号） */
	private final Map<String, String> newPhones = new HashMap<>();
	private final Random random = new Random();

	/**
	 * 短信网关的替身：给 phone 生成一个 purpose（login 登录、reg 注册、reset 找回密码、modify 换绑）用的 6 位验证码，
	 * 打印在服务器的日志（标准输出）里。registered：这个手机号须是某个用户绑定的（true），或须还没有人用作手机号或用户名（false）。
	 */
	private JSONObject sendCode(String purpose, String phone, boolean registered) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号码不正确");
		}
		if (registered && findUser("phone", phone) == null) {
			return fail("该手机号还没有注册");
		}
		if (!registered && (findUser("phone", phone) != null || findUser("userName", phone) != null)) {
			return fail("该手机号已注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(purpose + ":" + phone, code);
		System.out.println("短信 " + phone + "：验证码 " + code);
		return ok("验证码已发送");
	}

	/** code 是发给 phone 的 purpose 验证码时作废它，返回 true。 */
	private boolean useCode(String purpose, String phone, String code) {
		return code != null && smsCodes.remove(purpose + ":" + phone, code);
	}

	/** 手机号与登录验证码登录。 */
	private JSONObject verifyLoginCode(Map<String, String> p) {
		JSONObject user = findUser("phone", p.get("phone"));
		if (user == null || !useCode("login", p.get("phone"), p.get("loginCode"))) {
			return fail("验证码不正确");
		}
		return loggedIn(user, "登录成功");
	}

	/** 手机号与注册验证码注册：新用户取 accounts.newUser 的头像等，用户名与昵称为手机号，还没有密码；注册后即登录。 */
	private JSONObject reg(Map<String, String> p) {
		String phone = p.get("phone");
		if (!useCode("reg", phone, p.get("phoneCode"))) {
			return fail("验证码不正确");
		}
		JSONArray users = data.getJSONArray("users");
		int id = 0;
		for (Object o : users) {
			id = Math.max(id, ((JSONObject) o).getIntValue("id"));
		}
		JSONObject user = new JSONObject(true);
		user.put("id", String.valueOf(id + 1));
		user.put("userName", phone);
		user.put("showName", phone);
		user.put("phone", phone);
		user.putAll(JSON.parseObject(data.getJSONObject("accounts").getString("newUser"), Feature.OrderedField));
		users.add(user);
		return loggedIn(user, "注册成功");
	}

	/** 手机号、找回密码的验证码与两次新密码。 */
	private JSONObject resetPassword(Map<String, String> p) {
		String problem = passwordProblem(p.get("password"), p.get("passwordAgain"));
		if (problem != null) {
			return fail(problem);
		}
		JSONObject user = findUser("phone", p.get("phone"));
		if (user == null || !useCode("reset", p.get("phone"), p.get("code"))) {
			return fail("验证码不正确");
		}
		user.put("password", p.get("password"));
		return ok("密码已重置，请用新密码登录");
	}

	/** 两次新密码不一致或少于 6 位时的提示，没有问题时为 null。 */
	private static String passwordProblem(String password, String again) {
		if (password == null || password.length() < 6) {
			return "密码长度不能小于6位";
		}
		return password.equals(again) ? null : "两次输入的密码不一致";
	}

	/** 已登录的用户：请求中的 userId 对应的用户，没有时请他先登录。 */
	private JSONObject account(Map<String, String> p) {
		JSONObject user = userById(p.get("userId"));
		if (user == null) {
			throw new IllegalArgumentException("请先登录");
		}
		return user;
	}

	/** 用户信息：与登录的应答同样的 taldarioUser 与 applyInfo，资料的修改都在其中。 */
	private JSONObject userInfo(Map<String, String> p) {
		return loggedIn(account(p), "成功");
	}

	/**
	 * 修改资料，请求带其中一项或几项：头像 head、昵称 showName、小区 districtName、面积 decArea，
	 * 以及地区 region、户型 house、风格 style、预算 price（字典的值，名称由字典查出）。
	 */
	private JSONObject saveProfile(Map<String, String> p) {
		JSONObject user = account(p);
		JSONObject userChanges = new JSONObject();
		JSONObject applyChanges = new JSONObject();
		String[][] fields = { { "head", "head" }, { "showName", "showName" }, { "districtName", "districtName" }, { "decArea", "decArea" },
				{ "region", "region", "regionName", "regionDictionary" }, { "house", "houseType", "houseTypeName", "houseDictionary" },
				{ "style", "houseStyle", "houseStyleName", "styleDictionary" }, { "price", "price", "priceName", "budgetDictionary" } };
		for (String[] field : fields) {
			String value = p.containsKey(field[0]) ? p.get(field[0]).trim() : null;
			if (value == null) {
				continue;
			}
			JSONObject changes = field[0].equals("head") || field[0].equals("showName") ? userChanges : applyChanges;
			if (value.isEmpty()) {
				return fail(field.length > 2 ? "请选择一项" : "内容不能为空");
			}
			if (field.length > 2) {
				JSONObject entry = dictionaryEntry(field[3], value);
				if (entry == null) {
					return fail("没有这一项：" + value);
				}
				changes.put(field[2], entry.getString("name"));
			}
			changes.put(field[1], value);
		}
		if (userChanges.isEmpty() && applyChanges.isEmpty()) {
			return fail("没有要保存的资料");
		}
		user.putAll(userChanges);
		user.getJSONObject("applyInfo").putAll(applyChanges);
		return ok("保存成功");
	}

	/** 字典 name 中值为 value 的一项，没有时为 null。 */
	private JSONObject dictionaryEntry(String name, String value) {
		for (Object o : dictionaries().getJSONArray(name)) {
			if (value.equals(((JSONObject) o).getString("value"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** 上传头像（文件部分 uploadfile0）：resultList[0].url 为它在本服务器上的地址，再由 saveProfile.do 存为头像。 */
	private JSONObject uploadHead(Map<String, String> p) {
		String url = p.get("uploadfile0");
		if (url == null || !url.startsWith(base() + "/uploads/")) {
			return fail("没有收到图片");
		}
		JSONObject res = ok("头像已上传");
		JSONObject file = new JSONObject(true);
		file.put("url", url);
		res.getJSONArray("resultList").add(file);
		return res;
	}

	private JSONObject modifyPassword(Map<String, String> p) {
		JSONObject user = account(p);
		String problem = passwordProblem(p.get("newPassword"), p.get("newPasswordAgain"));
		if (problem != null) {
			return fail(problem);
		}
		user.put("password", p.get("newPassword"));
		return ok("密码修改成功");
	}

	/** 换绑手机：给新手机号发验证码，并记住这个用户要换的号。 */
	private JSONObject sendModifyPhoneCode(Map<String, String> p) {
		String userId = account(p).getString("id");
		JSONObject res = sendCode("modify", p.get("phone"), false);
		if ("1".equals(res.getJSONObject("infoMap").getString("flag"))) {
			newPhones.put(userId, p.get("phone"));
		}
		return res;
	}

	private JSONObject verifyModifyPhoneCode(Map<String, String> p) {
		JSONObject user = account(p);
		String phone = newPhones.get(user.getString("id"));
		if (phone == null || !useCode("modify", phone, p.get("phoneCode"))) {
			return fail("验证码不正确");
		}
		newPhones.remove(user.getString("id"));
		user.put("phone", phone);
		return ok("手机号已更换");
	}

	// ============================ 收藏、消息与客服 ============================

	/** 用户 taldarioUserId 的收藏：五类（collectCode 1 案例、2 日记、3 攻略、4 公司、5 工地）各有几项。 */
	private JSONObject myCollect(Map<String, String> p) {
		String userId = p.get("taldarioUserId");
		if (userById(userId) == null) {
			return fail("请先登录");
		}
		JSONObject res = ok();
		String[] kinds = { "装修案例", "装修日记", "装修攻略", "装修公司", "装修工地" };
		for (int i = 0; i < kinds.length; i++) {
			JSONObject kind = new JSONObject(true);
			kind.put("collectCode", String.valueOf(i + 1));
			kind.put("collectType", kinds[i]);
			kind.put("collectAmount", String.valueOf(collected(userId, i + 1).size()));
			res.getJSONArray("resultList").add(kind);
		}
		return res;
	}

	/** 用户 taldarioUserId 的消息话题（最近有消息的在前）：content、updateDateTime 为最后一条消息的内容与时间。 */
	private JSONObject messageTopics(Map<String, String> p) {
		List<JSONObject> topics = new ArrayList<>();
		for (Object o : data.getJSONArray("messages")) {
			JSONObject t = (JSONObject) o;
			if (t.getString("userId").equals(p.get("taldarioUserId"))) {
				JSONArray chats = t.getJSONArray("chats");
				JSONObject last = chats.isEmpty() ? new JSONObject() : chats.getJSONObject(chats.size() - 1);
				JSONObject topic = new JSONObject(true);
				topic.put("topicType", t.getIntValue("topicType"));
				topic.put("topicId", t.getLongValue("topicId"));
				topic.put("topicName", t.getString("topicName"));
				topic.put("content", last.getString("content"));
				topic.put("updateDateTime", last.getLongValue("createDateTime"));
				topics.add(topic);
			}
		}
		topics.sort((a, b) -> Long.compare(b.getLongValue("updateDateTime"), a.getLongValue("updateDateTime")));
		JSONObject res = ok();
		res.put("resultList", new JSONArray(new ArrayList<>(topics)));
		return res;
	}

	/** 话题类型 topicType、编号 topicId 的种子话题，没有时为 null。 */
	private JSONObject findTopic(Map<String, String> p) {
		for (Object o : data.getJSONArray("messages")) {
			JSONObject t = (JSONObject) o;
			if (t.getString("topicType").equals(p.get("topicType")) && t.getString("topicId").equals(p.get("topicId"))) {
				return t;
			}
		}
		return null;
	}

	/** 一个话题的全部消息（先后为序）：type 0 为用户自己发的，1 为对方的。 */
	private JSONObject messageDetail(Map<String, String> p) {
		JSONObject topic = findTopic(p);
		if (topic == null) {
			return fail("没有这个话题");
		}
		JSONObject res = ok();
		res.put("resultList", topic.getJSONArray("chats"));
		return res;
	}

	/** 用户 username 在自己的话题里回复 content：存为一条业主发出的消息，此后列在话题里。 */
	private JSONObject replyMessage(Map<String, String> p) {
		JSONObject topic = findTopic(p);
		JSONObject user = findUser("userName", p.get("username"));
		String content = p.getOrDefault("content", "").trim();
		if (topic == null || user == null || !user.getString("id").equals(topic.getString("userId"))) {
			return fail("没有这个话题");
		}
		if (content.isEmpty()) {
			return fail("回复内容不能为空");
		}
		JSONObject chat = new JSONObject(true);
		chat.put("type", 0);
		chat.put("content", content);
		chat.put("createDateTime", System.currentTimeMillis());
		chat.put("createManType", 3);
		chat.put("bSendSuccess", true);
		topic.getJSONArray("chats").add(chat);
		return ok("回复成功");
	}

	/** 客服人员：人人都有的（没有 userId 的），加上分给用户 userId 的。 */
	private JSONObject serviceStaff(Map<String, String> p) {
		JSONArray staff = new JSONArray();
		for (Object o : data.getJSONArray("serviceStaff")) {
			String userId = ((JSONObject) o).getString("userId");
			if (userId == null || userId.equals(p.get("userId"))) {
				staff.add(o);
			}
		}
		JSONObject res = ok();
		res.put("resultList", staff);
		return res;
	}

	// ============================ 装修进度、我的日记与设置 ============================

	/** 用户所在阶段（applyInfo.currentStageName）在八个阶段中的序号；没有或不认识时为 0。 */
	private int currentStage(JSONObject user) {
		JSONObject apply = user.getJSONObject("applyInfo");
		JSONArray stages = data.getJSONArray("progress");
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
		JSONArray stages = data.getJSONArray("progress");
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
		JSONObject order = find("orders", "taldarioUserId", user.getString("id"));
		if (order != null) {
			JSONObject comment = new JSONObject(true);
			comment.put("commentId", "");
			for (String score : COMMENT_SCORES) {
				comment.put(score, "0");
			}
			comment.put("companyComment", "");
			comment.put("decorationComment", "");
			comment.putAll(order);
			JSONObject saved = find("comments", "orderId", order.getString("orderId"));
			if (saved != null) {
				comment.putAll(saved);
			}
			comment.put("companyName", find("companies", "companyId", order.getString("companyId")).getString("name"));
			res.getJSONObject("infoMap").put("commentInfo", comment);
		}
		return res;
	}

	/** 阶段的网页：/stage/page/ 之后是“用户编号/阶段序号”，或“用户编号/阶段序号-节点序号”只说这一个节点。 */
	private String stagePage(String rest) {
		String[] parts = rest.split("[/-]");
		JSONObject user = userById(parts[0]);
		JSONArray stages = data.getJSONArray("progress");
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
		String status = "：" + stageStatus(stage, currentStage(user));
		List<String> lines = new ArrayList<>();
		notes.forEach(note -> lines.add(note + status));
		return html(stages.getJSONObject(stage).getString("name") + status, String.join("</p><p>", lines));
	}

	private static final String[] COMMENT_SCORES = { "designScore", "constructionScore", "companyServiceScore", "supervisorScore", "decorationScore" };

	/**
	 * 评价装修：orderId 的订单（applyId、companyId、superviseId 须与它相同）的五项评分（0~5 分）与两段评价；
	 * 每个订单一条评价，再评时替换，commentId 不变。
	 */
	private JSONObject commentSave(Map<String, String> p) {
		JSONObject order = find("orders", "orderId", p.get("orderId"));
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
		JSONObject comment = find("comments", "orderId", order.getString("orderId"));
		if (comment == null) {
			comment = new JSONObject(true);
			comment.put("commentId", String.valueOf(4001 + data.getJSONArray("comments").size()));
			comment.put("orderId", order.getString("orderId"));
			data.getJSONArray("comments").add(comment);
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
		JSONObject order = find("orders", "taldarioUserId", user.getString("id"));
		String applyId = form.getString("applyId");
		JSONObject service = new JSONObject(true);
		service.put("serviceId", String.valueOf(5001 + data.getJSONArray("afterSaleServices").size()));
		service.put("taldarioUserId", user.getString("id"));
		service.put("applyId", applyId == null || applyId.isEmpty() ? order == null ? "" : order.getString("applyId") : applyId);
		service.put("content", content);
		service.put("photo", photos);
		data.getJSONArray("afterSaleServices").add(service);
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
		JSONArray feedbacks = data.getJSONArray("feedbacks");
		JSONObject feedback = new JSONObject(true);
		feedback.put("feedbackId", String.valueOf(feedbacks.size() + 1));
		feedback.put("email", email);
		feedback.put("content", content);
		feedbacks.add(feedback);
		JSONObject res = ok("感谢您的反馈，我们会尽快处理");
		res.getJSONObject("infoMap").put("feedbackId", feedback.getString("feedbackId"));
		return res;
	}

	/** 我的日记：taldarioUserId 的日记本（basicInfo 带 diaryId）、装修公司与各篇日记（新的在前）。 */
	private JSONObject noteDiaryList(Map<String, String> p) {
		JSONObject d = find("diaries", "taldarioUserId", p.get("taldarioUserId"));
		if (d == null) {
			return fail("还没有写日记");
		}
		JSONObject res = diaryWithEntries(d);
		res.getJSONObject("infoMap").getJSONObject("basicInfo").put("diaryId", d.getString("diaryId"));
		return res;
	}

	/** 删去 noteDiaryId 这一篇日记。 */
	private JSONObject removeNoteDiary(Map<String, String> p) {
		JSONObject d = diaryOfNote(p.get("noteDiaryId"));
		d.getJSONArray("entries").remove(noteOf(d, p.get("noteDiaryId")));
		return ok("删除成功");
	}

	/** noteDiaryId 这一篇所在的日记本。 */
	private JSONObject diaryOfNote(String noteDiaryId) {
		for (Object o : data.getJSONArray("diaries")) {
			if (noteOf((JSONObject) o, noteDiaryId) != null) {
				return (JSONObject) o;
			}
		}
		throw new IllegalArgumentException("没有这篇日记：" + noteDiaryId);
	}

	private static JSONObject noteOf(JSONObject d, String noteDiaryId) {
		for (Object e : d.getJSONArray("entries")) {
			if (((JSONObject) e).getString("noteDiaryId").equals(noteDiaryId)) {
				return (JSONObject) e;
			}
		}
		return null;
	}

	// ============================ 旧接口层与定位 ============================

	/**
	 * 地图服务：坐标（x 经度、y 纬度）所在的城市，答 "城市编号,城市名"；不在 olderApi.cities 的任何一个
	 * 城市范围内时答 "null,null"。
	 */
	private String cityByXy(Map<String, String> p) {
		JSONObject city = city(Double.parseDouble(p.get("x")), Double.parseDouble(p.get("y")));
		return city == null ? "null,null" : city.getString("cityId") + "," + city.getString("cityName");
	}

	/** 坐标（x 经度、y 纬度）所在的 olderApi.cities 中的城市，没有时为 null。 */
	private JSONObject city(double x, double y) {
		for (Object o : data.getJSONObject("olderApi").getJSONArray("cities")) {
			JSONObject city = (JSONObject) o;
			if (x >= city.getDoubleValue("minX") && x <= city.getDoubleValue("maxX") && y >= city.getDoubleValue("minY")
					&& y <= city.getDoubleValue("maxY")) {
				return city;
			}
		}
		return null;
	}

	/** 坐标纠偏（x 纬度、y 经度）：替身不做偏移，result 为 [纬度, 经度]。 */
	private JSONObject realXy(Map<String, String> p) {
		JSONObject res = ok();
		res.put("result", new JSONArray(List.of(Double.parseDouble(p.get("x")), Double.parseDouble(p.get("y")))));
		return res;
	}

	/** 地址查询 q=纬度,经度：Placemark 中是所在城市与坐标写成的地址，不在任何城市时为空。 */
	private JSONObject geo(Map<String, String> p) {
		String[] q = p.getOrDefault("q", "").split(",");
		if (q.length != 2) {
			throw new IllegalArgumentException("坐标不正确：" + p.get("q"));
		}
		JSONObject city = city(Double.parseDouble(q[1]), Double.parseDouble(q[0]));
		JSONArray placemarks = new JSONArray();
		if (city != null) {
			placemarks.add(new JSONObject(Map.of("address", city.getString("cityName") + "市（" + q[0] + "，" + q[1] + "）")));
		}
		JSONObject res = ok();
		res.put("Placemark", placemarks);
		return res;
	}

	// ============================ 工具 ============================

	/** items 的第 page 页（每页 rows 条，没有时 defaultRows）：resultList 为这一页，infoMap 中有 hasNextPage、totalRecords 与 nextPage。 */
	private static JSONObject page(List<JSONObject> items, Map<String, String> p, int defaultRows) {
		int page = intParam(p, "page", 1);
		int rows = intParam(p, "rows", defaultRows);
		int from = Math.min((page - 1) * rows, items.size());
		int to = Math.min(from + rows, items.size());
		JSONObject res = ok();
		res.put("resultList", new JSONArray(new ArrayList<>(items.subList(from, to))));
		res.getJSONObject("infoMap").put("hasNextPage", to < items.size());
		res.getJSONObject("infoMap").put("totalRecords", items.size());
		// 旧接口层读下一页的页码，0 为没有
		res.getJSONObject("infoMap").put("nextPage", to < items.size() ? page + 1 : 0);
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
		return find("users", key, value);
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
