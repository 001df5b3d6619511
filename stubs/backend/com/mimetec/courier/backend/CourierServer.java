package com.mimetec.courier.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * @Description Stands in for the app's backend (InitParams.SERVER_URL), which cannot be had here: an
 *              HTTP server on 127.0.0.1 speaking the app's protocol (form POSTs and multipart uploads
 *              to api/&lt;Area&gt;/&lt;Action&gt;, routed case-insensitively; identity from the
 *              User-Agent JSON {uid, sid}; replies {state, stateMsg, total, data}). Its state lives in
 *              memory, seeded at start from courier-data.json beside this class; uploads are kept in
 *              memory and served back under files/. Run alone: main prints its URL.
 */
public class CourierServer {
	private static final int PAGE_SIZE = 10;
	private static final String DATA = "courier-data.json";

	private interface Route {
		JSONObject run(Req r);
	}

	/** One request: its form or multipart fields (names lower-cased), uploaded files, and the courier. */
	private static class Req {
		final Map<String, String> params = new HashMap<>();
		final List<byte[]> files = new ArrayList<>();
		final List<String> fileNames = new ArrayList<>();
		JSONObject me;

		/** a parameter by name in any case; empty and "null" count as absent */
		String p(String name) {
			String v = params.get(name.toLowerCase());
			return v == null || v.isEmpty() || "null".equals(v) ? null : v;
		}
	}

	/** A failed request: the state and message to answer with. */
	private static class Fail extends RuntimeException {
		final int state;
		final Object data;

		Fail(int state, String msg, Object data) {
			super(msg);
			this.state = state;
			this.data = data;
		}
	}

	private final JSONObject st;
	private final Map<String, Route> routes = new HashMap<>();
	private final Set<String> open = new HashSet<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> lastSms = new HashMap<>();
	private final Random random = new Random();
	private final HttpServer http;
	private String pendingClientId;
	private int seq = 1000;

	/** Starts a server with a fresh state on a free loopback port. */
	public static CourierServer start() throws IOException {
		return new CourierServer(0);
	}

	/** Runs the server alone; an optional argument fixes the port. */
	public static void main(String[] args) throws IOException {
		CourierServer server = new CourierServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Courier backend listening at " + server.url());
	}

	private CourierServer(int port) throws IOException {
		st = load();
		for (Object name : st.getJSONArray("Files")) {
			files.put((String) name, seedFile((String) name));
		}
		routes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** The base URL with a trailing slash, for InitParams.SERVER_URL. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to a mobile number (registration or password reset), or null. */
	public synchronized String lastSmsCode(String mobile) {
		return lastSms.get(mobile);
	}

	/** A copy of a courier's record (by Uid or Account): Sid, WorkerState, position, ClientId, wallet... */
	public synchronized JSONObject courier(String uidOrAccount) {
		JSONObject c = find("Couriers", "Uid", uidOrAccount);
		return copy(c != null ? c : find("Couriers", "Account", uidOrAccount));
	}

	/** A copy of an order's record: State (0 open, 1 taken, 2 reassigned, 3 received), Courier, receipt fields. */
	public synchronized JSONObject order(String orderId) {
		return copy(find("Orders", "OrderId", orderId));
	}

	/** A copy of the whole state (Couriers, Orders, RedPackets, Branches, Feedback...). */
	public synchronized JSONObject state() {
		return copy(st);
	}

	private void routes() {
		// reachable before a session exists
		route(true, "api/courier/Login", this::login);
		route(true, "api/sms/SMSSend", r -> ok("验证码已发送", smsData("reg", newMobile(r.p("MobileNO")))));
		route(true, "api/SMS/ForgetSend", this::forgetSend);
		route(true, "api/courier/ForgetPassword", this::forgetPassword);
		route(true, "api/courier/ResetPassword", this::resetPassword);
		route(true, "api/upload/UploadIdentifyPicPhoto", r -> ok("上传成功", obj("UploadUrl", abs(store(r)[0]))));
		route(true, "api/courier/Registered", this::register);
		route(true, "api/courier/CompanyList", r -> ok("查询成功", st.getJSONArray("Companies")));
		route(true, "api/courier/BranchesList", r -> page(branches(r, true), r));
		route(true, "api/courier/nearbranch", this::nearBranch);
		route(true, "api/courier/BindClient", this::bindClient);
		// a session is needed
		route(false, "api/courier/CourierInfo", r -> ok("查询成功", userInfo(r.me)));
		route(false, "api/courier/LoginState", this::loginState);
		route(false, "api/courier/EditAccountInfo", this::editAccount);
		route(false, "api/upload/UploadCourierFace", this::uploadFace);
		route(false, "api/courier/UpdatePwd", this::updatePwd);
		route(false, "api/consumer/CourierImpression", this::impressions);
		route(false, "api/courier/position", this::position);
		route(false, "api/courier/SetOnWork", r -> work(r, 1, "上班成功，开始接单"));
		route(false, "api/courier/SetOffWork", r -> work(r, 0, "下线成功"));
		route(false, "api/courier/SnapUpList", this::snapUpList);
		route(false, "api/courier/AcceptOrder", this::acceptOrder);
		route(false, "api/Activity/AcceptRedPacket", this::acceptRedPacket);
		route(false, "api/courier/AppointList", r -> page(orders(r, o -> o.getIntValue("State") == 0 && appointedTo(o, r.me)), r));
		route(false, "api/courier/MyOrderList", r -> page(orders(r, o -> mine(o, r.me, "Courier")), r));
		route(false, "api/courier/VipMyOrderList", r -> page(orders(r, o -> mine(o, r.me, "AssignedBy")), r));
		route(false, "api/courier/CourierList", this::courierList);
		route(false, "api/courier/DistributionOrder", this::distribute);
		route(false, "api/courier/OrderDetail", this::orderDetail);
		route(false, "api/upload/UploadOrderPhoto", this::uploadOrderPhoto);
		route(false, "api/courier/ReceiveOrder", this::receiveOrder);
		route(false, "api/courier/HistroyOrderList", this::history);
		route(false, "api/Task/SearchReward", this::searchReward);
		route(false, "api/courier/WalletManagement", r -> ok("查询成功", obj("Balance", r.me.getFloatValue("Balance"),
				"Income", r.me.getFloatValue("Income"), "Drawal", r.me.getFloatValue("Drawal"))));
		route(false, "api/courier/WalletDetail", r -> page(newestFirst(list(r.me.getJSONArray("Wallet")), "PayTime"), r));
		route(false, "api/ApplyCash/AccountList", r -> page(list(r.me.getJSONArray("Accounts")), r));
		route(false, "api/ApplyCash/BandAccount", this::bandAccount);
		route(false, "api/ApplyCash/CancelAccountList", this::cancelAccount);
		route(false, "api/ApplyCash/ApplyDrawal", this::applyDrawal);
		route(false, "api/courier/FeedBack", this::feedBack);
		route(false, "api/courier/VersionLevel", r -> ok("查询成功", obj("VersionUrl", abs(st.getJSONObject("Version").getString("VersionUrl")),
				"VerionCode", st.getJSONObject("Version").getIntValue("VerionCode"))));
	}

	private void route(boolean isOpen, String path, Route route) {
		routes.put(path.toLowerCase(), route);
		if (isOpen) {
			open.add(path.toLowerCase());
		}
	}

	// ---- login, SMS, registration, password -------------------------------------------------------

	private JSONObject login(Req r) {
		String name = r.p("UserName"), pwd = r.p("PassWord");
		need(name != null && pwd != null, -1, "请输入帐号和密码");
		JSONObject c = find("Couriers", "Account", name);
		need(c != null && pwd.equals(c.getString("Password")), 0, "帐号或密码错误");
		need(!c.getBooleanValue("Locked"), 0, "帐号已被锁定，如有疑问请联系客服");
		c.put("Sid", UUID.randomUUID().toString().replace("-", ""));
		c.put("Imei", str(r.p("Imei")));
		c.put("WorkerState", 0);
		if (pendingClientId != null) {
			c.put("ClientId", pendingClientId);
			pendingClientId = null;
		}
		return ok("登录成功", userInfo(c));
	}

	private JSONObject forgetSend(Req r) {
		JSONObject c = find("Couriers", "Account", r.p("MobileNo"));
		need(c != null, 0, "该手机号未注册");
		need(r.p("IdentifyCode") == null || idMatches(c, r.p("IdentifyCode")), 0, "手机号与身份证号不匹配");
		return ok("验证码已发送", smsData("reset", c.getString("Account")));
	}

	private JSONObject forgetPassword(Req r) {
		JSONObject c = find("Couriers", "Account", r.p("MobileNo"));
		need(c != null, 0, "该手机号未注册");
		need(r.p("IdentifyCode") != null && idMatches(c, r.p("IdentifyCode")), 0, "手机号与身份证号不匹配");
		need(codeOk("reset", c, r.p("CheckSum")), 0, "验证码错误");
		return ok("验证通过，请设置新密码", obj("courerid", c.getString("Uid")));
	}

	private JSONObject resetPassword(Req r) {
		JSONObject c = find("Couriers", "Uid", r.p("courierid"));
		need(c != null, -1, "用户不存在");
		need(codeOk("reset", c, r.p("SmsCode")), 0, "验证码错误");
		c.put("Password", password(r.p("Password")));
		smsCodes.remove("reset:" + c.getString("Account"));
		return ok("密码重置成功，请登录", null);
	}

	private JSONObject register(Req r) {
		JSONObject company = find("Companies", "companyId", r.p("CompanyId"));
		need(company != null, -1, "请选择公司");
		JSONObject branch = find("Branches", "branchesId", r.p("OnLineStoreId"));
		need(branch != null && r.p("CompanyId").equals(branch.getString("companyId")), -1, "请选择所属网点");
		String mobile = newMobile(r.p("MobileNo"));
		need(r.p("SmsCode") != null && r.p("SmsCode").equals(smsCodes.get("reg:" + mobile)), 0, "验证码错误");
		need(r.p("RealName") != null, -1, "请输入真实姓名");
		need(r.p("IdentifyCode") != null, -1, "请输入身份证号");
		need(r.p("identifyPic") != null, -1, "请上传身份证照片");
		int uid = 0;
		for (JSONObject c : list(st.getJSONArray("Couriers"))) {
			uid = Math.max(uid, c.getIntValue("Uid"));
		}
		JSONObject c = obj("Uid", String.valueOf(uid + 1), "Account", mobile, "Password", password(r.p("Password")),
				"CourierName", r.p("RealName"), "NickName", r.p("RealName"), "IdentifyCode", r.p("IdentifyCode"),
				"IdentifyPic", r.p("identifyPic"), "LicenseNO", str(r.p("LicenseNO")),
				"CompanyId", company.getString("companyId"), "Company", company.getString("companyName"),
				"OnLineStoreId", branch.getString("branchesId"), "OnLineStore", branch.getString("branchesName"),
				"CityName", r.p("CityName") != null ? r.p("CityName") : branch.getString("cityName"), "CourierType", 1,
				"WorkerState", 0, "RobOrderCount", 0, "Balance", 0.0, "Income", 0.0, "Drawal", 0.0);
		for (String k : new String[] {"Wallet", "Accounts", "Rewards", "Impressions"}) {
			c.put(k, new JSONArray());
		}
		st.getJSONArray("Couriers").add(c);
		smsCodes.remove("reg:" + mobile);
		return ok("注册成功，请登录", null);
	}

	private String newMobile(String mobile) {
		need(mobile != null && mobile.matches("1\\d{10}"), -1, "手机号码不正确");
		need(find("Couriers", "Account", mobile) == null, 0, "该手机号已注册");
		return mobile;
	}

	private JSONObject smsData(String purpose, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(purpose + ":" + mobile, code);
		lastSms.put(mobile, code);
		System.out.println("[courier backend] SMS to " + mobile + ": " + code);
		return obj("checkSum", String.valueOf(++seq));
	}

	private boolean codeOk(String purpose, JSONObject c, String code) {
		return code != null && code.equals(smsCodes.get(purpose + ":" + c.getString("Account")));
	}

	/** the whole ID number, or its last 8 characters */
	private static boolean idMatches(JSONObject c, String id) {
		String full = c.getString("IdentifyCode").toUpperCase();
		return full.equals(id.toUpperCase()) || (id.length() == 8 && full.endsWith(id.toUpperCase()));
	}

	private static String password(String pwd) {
		need(pwd != null && pwd.length() == 6, -1, "密码必须为6位");
		return pwd;
	}

	private JSONObject updatePwd(Req r) {
		need(r.me.getString("Password").equals(r.p("OldPassWord")), 0, "原密码错误");
		r.me.put("Password", password(r.p("NewPassWord")));
		return ok("密码修改成功", null);
	}

	// ---- companies, branches, profile, background ---------------------------------------------------

	private List<JSONObject> branches(Req r, boolean byCity) {
		String company = r.p("CompanyId"), city = r.p("CityName"), search = r.p("Search");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject b : list(st.getJSONArray("Branches"))) {
			if ((company == null || company.equals(b.getString("companyId"))) && (!byCity || city == null || city.equals(b.getString("cityName")))
					&& (search == null || b.getString("branchesName").contains(search) || b.getString("addressName").contains(search))) {
				rows.add(b);
			}
		}
		return rows;
	}

	private JSONObject nearBranch(Req r) {
		List<JSONObject> rows = branches(r, true);
		if (rows.isEmpty()) {
			rows = branches(r, false);
		}
		need(!rows.isEmpty(), 0, "附近暂无网点");
		double lon = num(r.p("longitude"), rows.get(0).getDoubleValue("longitude")), lat = num(r.p("latitude"), rows.get(0).getDoubleValue("latitude"));
		rows.sort(Comparator.comparingInt(b -> distance(lon, lat, b.getDoubleValue("longitude"), b.getDoubleValue("latitude"))));
		return ok("查询成功", rows.get(0));
	}

	private JSONObject bindClient(Req r) {
		need(r.p("ClientId") != null, -1, "ClientId为空");
		if (r.me != null) {
			r.me.put("ClientId", r.p("ClientId"));
		} else {
			pendingClientId = r.p("ClientId");
		}
		return ok("绑定成功", null);
	}

	private JSONObject position(Req r) {
		need(r.p("Longitude") != null && r.p("Latitude") != null, -1, "位置不正确");
		r.me.put("Longitude", num(r.p("Longitude"), 0));
		r.me.put("Latitude", num(r.p("Latitude"), 0));
		if (r.p("CityName") != null) {
			r.me.put("CityName", r.p("CityName"));
		}
		return ok("位置已更新", null);
	}

	private JSONObject work(Req r, int state, String msg) {
		r.me.put("WorkerState", state);
		return ok(msg, null);
	}

	private JSONObject editAccount(Req r) {
		JSONObject company = find("Companies", "companyId", r.p("CompanyId"));
		JSONObject branch = find("Branches", "branchesId", r.p("OnLineStoreId"));
		need(r.p("CompanyId") == null || company != null, -1, "公司不存在");
		need(r.p("OnLineStoreId") == null || branch != null, -1, "网点不存在");
		r.me.put("CompanyId", str(r.p("CompanyId")));
		r.me.put("Company", company != null ? company.getString("companyName") : str(r.p("CompanyName")));
		r.me.put("OnLineStoreId", str(r.p("OnLineStoreId")));
		r.me.put("OnLineStore", branch != null ? branch.getString("branchesName") : str(r.p("OnLineStoreName")));
		r.me.put("ServiceDetails", str(r.p("ServiceDetails")));
		r.me.put("ScopeOfDelivery", str(r.p("ScopeOfDelivery")));
		return ok("修改成功", null);
	}

	private JSONObject uploadFace(Req r) {
		String name = store(r)[0];
		r.me.put("UserPicUrl", name);
		return ok("头像上传成功", obj("PicUrl", abs(name)));
	}

	private JSONObject impressions(Req r) {
		JSONObject c = r.p("CourierId") != null ? find("Couriers", "Uid", r.p("CourierId")) : r.me;
		need(c != null, -1, "快递员不存在");
		return page(newestFirst(list(c.getJSONArray("Impressions")), "CommentTime"), r);
	}

	private JSONObject loginState(Req r) {
		List<JSONObject> tasks = openTasks(r.me);
		int done = finished(r.me);
		JSONObject task = tasks.isEmpty() ? null : tasks.get(0);
		return ok("查询成功", obj("UnfinishTask", tasks.size(),
				"UnfinishOrder", orders(r, o -> mine(o, r.me, "Courier")).size(),
				"RewardContent", task == null ? "" : task.getString("RewardContent") + "，已完成" + done + "/" + task.getIntValue("Target") + "单",
				"NextTaskContent", task == null ? "" : "再完成" + (task.getIntValue("Target") - done) + "单可得" + task.getFloatValue("RewardMoney") + "元"));
	}

	private JSONObject userInfo(JSONObject c) {
		JSONObject u = new JSONObject(true);
		for (String k : new String[] {"Uid", "Sid", "Account", "CourierName", "NickName", "ScopeOfDelivery", "ServiceDetails",
				"Company", "CompanyId", "OnLineStore", "OnLineStoreId", "IdentifyCode", "LicenseNO"}) {
			u.put(k, str(c.getString(k)));
		}
		for (String k : new String[] {"UserPicUrl", "RecommendPicUrl", "RecommendCourierPicUrl"}) {
			u.put(k, abs(c.getString(k)));
		}
		u.put("WorkerState", c.getIntValue("WorkerState"));
		u.put("CourierType", c.getIntValue("CourierType"));
		u.put("RobOrderCount", String.valueOf(c.getIntValue("RobOrderCount")));
		float praise = praise(c);
		u.put("GoodPraise", praise);
		int rank = 1;
		for (JSONObject o : list(st.getJSONArray("Couriers"))) {
			rank += praise(o) > praise ? 1 : 0;
		}
		u.put("Ranking", String.valueOf(rank));
		return u;
	}

	/** the average ServiceStar of a courier's impressions, 0 without any */
	private static float praise(JSONObject c) {
		List<JSONObject> all = list(c.getJSONArray("Impressions"));
		double sum = 0;
		for (JSONObject i : all) {
			sum += i.getDoubleValue("ServiceStar");
		}
		return all.isEmpty() ? 0 : Math.round(sum / all.size() * 10) / 10f;
	}

	// ---- orders ---------------------------------------------------------------------------------------

	private JSONObject snapUpList(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject a : list(st.getJSONArray("RedPackets"))) {
			if (a.getIntValue("Count") > 0 && !a.getJSONArray("Claimed").contains(r.me.getString("Uid"))) {
				rows.add(obj("OrderId", a.getString("ActivityId"), "OrderState", 0, "OrderTime", a.getString("BeginTime"),
						"AddressName", a.getString("AddressName"), "LinkPhone", "", "Memo", a.getString("Memo"),
						"OrderDistance", distance(r, a), "Type", 2, "AppointCompany", 0, "AppointCourier", 0, "AppointCourierName", ""));
			}
		}
		rows.addAll(orders(r, o -> o.getIntValue("State") == 0 && o.getIntValue("AppointCompany") == 0 && o.getIntValue("AppointCourier") == 0));
		return page(rows, r);
	}

	/** the rows (SnapUpInfo) of the orders that pass, nearest first */
	private List<JSONObject> orders(Req r, Predicate<JSONObject> filter) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : list(st.getJSONArray("Orders"))) {
			if (filter.test(o)) {
				JSONObject to = o.getString("AssignedBy") != null ? find("Couriers", "Uid", o.getString("Courier")) : null;
				rows.add(obj("OrderId", o.getString("OrderId"), "OrderState", o.getIntValue("State"), "OrderTime", o.getString("OrderTime"),
						"AddressName", o.getString("AddressName"), "LinkPhone", o.getString("LinkPhone"), "Memo", o.getString("Memo"),
						"OrderDistance", distance(r, o), "Type", 1, "AppointCompany", o.getIntValue("AppointCompany"),
						"AppointCourier", o.getIntValue("AppointCourier"), "AppointCourierName", to == null ? "" : to.getString("CourierName")));
			}
		}
		rows.sort(Comparator.comparingInt(o -> o.getIntValue("OrderDistance")));
		return rows;
	}

	private static boolean appointedTo(JSONObject o, JSONObject c) {
		return o.getIntValue("AppointCourier") == c.getIntValue("Uid")
				|| (o.getIntValue("AppointCompany") != 0 && o.getIntValue("AppointCompany") == c.getIntValue("CompanyId"));
	}

	/** an order taken or assigned (State 1 or 2) whose Courier or AssignedBy is this courier */
	private static boolean mine(JSONObject o, JSONObject c, String key) {
		int state = o.getIntValue("State");
		return (state == 1 || state == 2) && c.getString("Uid").equals(o.getString(key));
	}

	/** an open order the courier may take or assign: not appointed, or appointed to them */
	private JSONObject openOrder(String orderId, JSONObject me) {
		need(orderId != null, -1, "未选择订单");
		JSONObject o = find("Orders", "OrderId", orderId);
		need(o != null, -1, "订单不存在");
		need(o.getIntValue("State") == 0, 0, "手慢了，订单已被抢走");
		need((o.getIntValue("AppointCourier") == 0 && o.getIntValue("AppointCompany") == 0) || appointedTo(o, me), 0, "该订单已指定给其他快递员");
		return o;
	}

	private JSONObject acceptOrder(Req r) {
		need(r.me.getIntValue("CourierType") == 1, 0, "您没有抢单权限");
		JSONObject o = openOrder(r.p("OrderId"), r.me);
		o.put("State", 1);
		o.put("Courier", r.me.getString("Uid"));
		o.put("AcceptTime", now());
		r.me.put("RobOrderCount", r.me.getIntValue("RobOrderCount") + 1);
		return ok("抢单成功", obj("OrderId", o.getString("OrderId"), "OrderState", 1, "AcceptOrderTime", o.getString("AcceptTime")));
	}

	private JSONObject acceptRedPacket(Req r) {
		JSONObject a = find("RedPackets", "ActivityId", r.p("ActivityId"));
		need(a != null, 0, "红包活动不存在", obj("AcceptMsg", "红包活动不存在", "AcceptState", 0));
		need(!a.getJSONArray("Claimed").contains(r.me.getString("Uid")), 0, "您已经抢过这个红包了", obj("AcceptMsg", "您已经抢过这个红包了", "AcceptState", 0));
		need(a.getIntValue("Count") > 0, 0, "红包已被抢完", obj("AcceptMsg", "抱歉，红包已被抢完！", "AcceptState", 0));
		a.getJSONArray("Claimed").add(r.me.getString("Uid"));
		a.put("Count", a.getIntValue("Count") - 1);
		float money = a.getFloatValue("Money");
		credit(r.me, -1, money);
		r.me.getJSONArray("Rewards").add(obj("RewardId", "R" + (++seq), "RewardType", 3, "RewardMoney", money,
				"RewardContent", a.getString("Memo"), "BeginTime", now(), "EndTime", now(), "RewardState", 1));
		String msg = "恭喜您抢到" + money + "元红包";
		return ok(msg, obj("AcceptMsg", msg, "AcceptState", 1, "AcceptTime", now()));
	}

	private JSONObject courierList(Req r) {
		need(r.me.getIntValue("CourierType") == 2, 0, "您没有指派权限");
		List<JSONObject> rows = new ArrayList<>();
		for (Object id : r.me.getJSONArray("Team")) {
			JSONObject c = find("Couriers", "Uid", (String) id);
			rows.add(obj("CourierId", c.getString("Uid"), "CourierName", c.getString("CourierName"), "CourierPicUrl", abs(c.getString("UserPicUrl"))));
		}
		return ok("查询成功", rows);
	}

	private JSONObject distribute(Req r) {
		need(r.me.getIntValue("CourierType") == 2, 0, "您没有指派权限");
		JSONObject o = find("Orders", "OrderId", r.p("OrderId"));
		boolean reassign = o != null && mine(o, r.me, "AssignedBy");
		if (!reassign) {
			o = openOrder(r.p("OrderId"), r.me);
		}
		need(r.p("CourierId") != null && r.me.getJSONArray("Team").contains(r.p("CourierId")), -1, "请选择快递员");
		JSONObject to = find("Couriers", "Uid", r.p("CourierId"));
		o.put("State", reassign ? 2 : 1);
		o.put("Courier", to.getString("Uid"));
		o.put("AssignedBy", r.me.getString("Uid"));
		o.put("AcceptTime", now());
		return ok("订单已指派给" + to.getString("CourierName"), null);
	}

	/** an order the courier took, was given, or assigned */
	private JSONObject myOrder(Req r) {
		JSONObject o = find("Orders", "OrderId", r.p("OrderId"));
		need(o != null, -1, "订单不存在");
		need(r.me.getString("Uid").equals(o.getString("Courier")) || r.me.getString("Uid").equals(o.getString("AssignedBy")), 0, "这不是您的订单");
		return o;
	}

	private JSONObject orderDetail(Req r) {
		JSONObject o = myOrder(r);
		List<String> pics = new ArrayList<>();
		for (Object p : o.getJSONArray("ProductPicUrl")) {
			pics.add(abs((String) p));
		}
		JSONObject d = obj("OrderId", o.getString("OrderId"), "OrderState", o.getIntValue("State"), "OrderPayType", o.getIntValue("OrderPayType"),
				"ProductPicUrl", String.join(",", pics), "TotalMoney", o.getFloatValue("TotalMoney"));
		for (String k : new String[] {"SendAddress", "SendMen", "SendPhone", "Consignee", "ConsigneeAddress", "ConsigneePhone", "TransportOrderCode"}) {
			d.put(k, str(o.getString(k)));
		}
		return ok("查询成功", d);
	}

	private JSONObject uploadOrderPhoto(Req r) {
		List<String> urls = new ArrayList<>();
		for (String name : store(r)) {
			urls.add(abs(name));
		}
		return ok("上传成功", obj("UploadUrl", urls));
	}

	private JSONObject receiveOrder(Req r) {
		JSONObject o = myOrder(r);
		need(r.me.getString("Uid").equals(o.getString("Courier")) && (o.getIntValue("State") == 1 || o.getIntValue("State") == 2), 0, "该订单不能收件");
		need(r.p("TransportSN") != null, -1, "请输入运单号");
		double amount = num(r.p("PayAmount"), 0);
		need(amount >= 0.01 && amount <= 9999999, -1, "金额不正确");
		int payType = (int) num(r.p("PayType"), 0);
		need(payType >= 1 && payType <= 3, -1, "请选择付款方式");
		o.put("State", 3);
		o.put("TransportOrderCode", r.p("TransportSN"));
		o.put("CourierPicUrl", str(r.p("CourierPicUrl")));
		o.put("PayAmount", amount);
		o.put("PayType", payType);
		o.put("ReceiveTime", now());
		o.put("OrderSN", "SN" + o.getString("OrderId"));
		o.put("ExecuteCompanyName", r.me.getString("Company"));
		int done = finished(r.me);
		for (JSONObject task : openTasks(r.me)) {
			if (done >= task.getIntValue("Target")) {
				task.put("RewardState", 1);
				credit(r.me, 4, task.getFloatValue("RewardMoney"));
			}
		}
		return ok("收件成功", null);
	}

	private JSONObject history(Req r) {
		String uid = r.me.getString("Uid");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : newestFirst(list(st.getJSONArray("Orders")), "ReceiveTime")) {
			if (o.getIntValue("State") == 3 && (uid.equals(o.getString("Courier")) || uid.equals(o.getString("AssignedBy")))) {
				rows.add(obj("orderId", o.getString("OrderId"), "orderSN", o.getString("OrderSN"), "ExecuteCompanyName", o.getString("ExecuteCompanyName"),
						"orderAmount", String.format("%.2f", o.getDoubleValue("PayAmount")), "consignment", o.getString("SendMen"),
						"consignmentAddress", o.getString("SendAddress"), "consignmentDetailAddress", o.getString("SendDetailAddress"),
						"consignmentLinkPhone", o.getString("SendPhone"), "consignee", o.getString("Consignee"),
						"consigneeAddress", o.getString("ConsigneeAddress"), "consigneeDetailAddress", o.getString("ConsigneeDetailAddress"),
						"consigneeLinkPhone", o.getString("ConsigneePhone"), "receiveTime", o.getString("ReceiveTime"),
						"TransportOrderCode", o.getString("TransportOrderCode")));
			}
		}
		return page(rows, r);
	}

	private int finished(JSONObject c) {
		int n = 0;
		for (JSONObject o : list(st.getJSONArray("Orders"))) {
			n += o.getIntValue("State") == 3 && c.getString("Uid").equals(o.getString("Courier")) ? 1 : 0;
		}
		return n;
	}

	// ---- rewards and wallet -------------------------------------------------------------------------

	/** the order-count targets (RewardType 2) not reached yet */
	private static List<JSONObject> openTasks(JSONObject c) {
		List<JSONObject> tasks = new ArrayList<>();
		for (JSONObject w : list(c.getJSONArray("Rewards"))) {
			if (w.getIntValue("RewardType") == 2 && w.getIntValue("RewardState") == 0) {
				tasks.add(w);
			}
		}
		return tasks;
	}

	private JSONObject searchReward(Req r) {
		double today = 0;
		for (JSONObject w : list(r.me.getJSONArray("Wallet"))) {
			int type = w.getIntValue("PayType");
			boolean reward = type == 4 || type == 5 || type == -1 || type == -2;
			if (reward && day(w.getLongValue("PayTime")).equals(day(Long.parseLong(now())))) {
				today += w.getDoubleValue("Money");
			}
		}
		List<JSONObject> rewards = new ArrayList<>();
		for (JSONObject w : newestFirst(list(r.me.getJSONArray("Rewards")), "BeginTime")) {
			JSONObject row = copy(w);
			row.remove("Target");
			rewards.add(row);
		}
		return ok("查询成功", obj("NickName", r.me.getString("NickName"), "UserPicUrl", abs(r.me.getString("UserPicUrl")),
				"FinishOrder", finished(r.me), "TodayReward", (float) today, "RewardList", rewards));
	}

	private static void credit(JSONObject c, int payType, float money) {
		c.put("Balance", round(c.getDoubleValue("Balance") + money));
		c.put("Income", round(c.getDoubleValue("Income") + money));
		c.getJSONArray("Wallet").add(obj("PayType", payType, "Money", money, "PayTime", now(), "Phone", ""));
	}

	private JSONObject bandAccount(Req r) {
		int type = (int) num(r.p("DrawalType"), 0);
		need(type == 1 || type == 2, -1, "帐户类型不正确");
		need(r.p("DrawalAccount") != null && r.p("DrawalName") != null, -1, "请输入帐号和姓名");
		for (JSONObject a : list(r.me.getJSONArray("Accounts"))) {
			need(a.getIntValue("DrawalType") != type, 0, "每种帐户只能绑定一个");
		}
		r.me.getJSONArray("Accounts").add(obj("AccountId", ++seq, "DrawalAccount", r.p("DrawalAccount"), "DrawalName", r.p("DrawalName"), "DrawalType", type));
		return ok("绑定成功", null);
	}

	private JSONObject account(Req r, String key) {
		for (JSONObject a : list(r.me.getJSONArray("Accounts"))) {
			if (String.valueOf(a.getIntValue("AccountId")).equals(r.p(key))) {
				return a;
			}
		}
		throw new Fail(-1, "帐户不存在", null);
	}

	private JSONObject cancelAccount(Req r) {
		r.me.getJSONArray("Accounts").remove(account(r, "AccountId"));
		return ok("解绑成功", null);
	}

	private JSONObject applyDrawal(Req r) {
		JSONObject a = account(r, "BandAccountId");
		double money = round(num(r.p("DrawalMoney"), 0));
		need(money > 0, -1, "请输入提现金额");
		need(r.me.getString("Password").equals(r.p("Password")), 0, "密码错误");
		need(money <= r.me.getDoubleValue("Balance"), 0, "余额不足");
		r.me.put("Balance", round(r.me.getDoubleValue("Balance") - money));
		r.me.put("Drawal", round(r.me.getDoubleValue("Drawal") + money));
		r.me.getJSONArray("Wallet").add(obj("PayType", 2, "Money", -money, "PayTime", now(), "Phone", ""));
		String sn = "W" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
		return ok("提现申请已提交", obj("DrawalMoney", money, "Poundage", round(money * st.getDoubleValue("DrawalRate")), "DrawalType", a.getIntValue("DrawalType"),
				"DrawalAccount", a.getString("DrawalAccount"), "DrawalName", a.getString("DrawalName"), "DrawalSN", sn));
	}

	private JSONObject feedBack(Req r) {
		need(r.p("Content") != null, -1, "请输入反馈内容");
		st.getJSONArray("Feedback").add(obj("Uid", r.me.getString("Uid"), "Content", r.p("Content"), "Time", now()));
		return ok("感谢您的反馈", null);
	}

	// ---- transport ------------------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("files/")) {
				byte[] bytes;
				synchronized (this) {
					bytes = files.get(path.substring(6));
				}
				send(ex, bytes == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", bytes == null ? new byte[0] : bytes);
				return;
			}
			Req r = new Req();
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.toLowerCase().startsWith("multipart/form-data")) {
				multipart(body, type, r);
			} else {
				for (String pair : new String(body, UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (!pair.isEmpty()) {
						r.params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8).toLowerCase(),
								eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
					}
				}
			}
			JSONObject res;
			synchronized (this) {
				res = dispatch(path.toLowerCase(), r, ex.getRequestHeaders().getFirst("User-Agent"));
			}
			send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(res).getBytes(UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(env(-3, "服务器异常：" + e, null)).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private JSONObject dispatch(String path, Req r, String userAgent) {
		Route route = routes.get(path);
		if (route == null) {
			return env(-1, "接口不存在：" + path, null);
		}
		try {
			String uid = uaField(userAgent, "uid"), sid = uaField(userAgent, "sid");
			JSONObject c = find("Couriers", "Uid", uid);
			boolean valid = c != null && sid != null && sid.equals(c.getString("Sid"));
			if (!open.contains(path)) {
				need(valid, -2, c != null && c.getString("Sid") != null ? "帐号在其他设备中登录！" : "登录已失效，请重新登录");
				need(!c.getBooleanValue("Locked"), -5, "帐号已被锁定");
			}
			r.me = valid ? c : null;
			return route.run(r);
		} catch (Fail f) {
			return env(f.state, f.getMessage(), f.data);
		}
	}

	/** a field of the User-Agent JSON, read leniently (uid is written without quotes) */
	private static String uaField(String userAgent, String key) {
		if (userAgent == null || !userAgent.trim().startsWith("{")) {
			return null;
		}
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(userAgent);
		return m.find() ? m.group(1).trim() : null;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
	}

	/** splits a multipart body into text fields and files */
	private static void multipart(byte[] body, String type, Req r) {
		byte[] delim = ("--" + type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0 && at + delim.length + 2 <= body.length && body[at + delim.length] != '-') {
			int start = at + delim.length + 2, next = indexOf(body, delim, start), split = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
			if (next < 0 || split < 0) {
				break;
			}
			String head = new String(body, start, split - start, UTF_8);
			byte[] content = Arrays.copyOfRange(body, split + 4, next - 2);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (file.find()) {
				r.files.add(content);
				r.fileNames.add(file.group(1));
			} else if (name.find()) {
				r.params.put(name.group(1).toLowerCase(), new String(content, UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** keeps the uploaded files, returning their names under files/ */
	private String[] store(Req r) {
		need(!r.files.isEmpty(), -1, "请选择图片");
		String[] names = new String[r.files.size()];
		for (int i = 0; i < names.length; i++) {
			String ext = r.fileNames.get(i).contains(".") ? r.fileNames.get(i).substring(r.fileNames.get(i).lastIndexOf('.')) : ".png";
			names[i] = "up" + (++seq) + ext;
			files.put(names[i], r.files.get(i));
		}
		return names;
	}

	// ---- state and helpers ------------------------------------------------------------------------------

	private static JSONObject load() throws IOException {
		String text;
		try (InputStream in = CourierServer.class.getResourceAsStream(DATA)) {
			if (in == null) {
				throw new FileNotFoundException(DATA);
			}
			text = new String(in.readAllBytes(), UTF_8);
		}
		JSONObject state = JSON.parseObject(text);
		times(state, System.currentTimeMillis() / 1000);
		return state;
	}

	/** turns each number in a field ending in Time into epoch seconds, counted from now */
	private static void times(Object node, long now) {
		if (node instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
				if (e.getKey().endsWith("Time") && e.getValue() instanceof Number) {
					e.setValue(String.valueOf(now + ((Number) e.getValue()).longValue()));
				} else {
					times(e.getValue(), now);
				}
			}
		} else if (node instanceof JSONArray) {
			for (Object o : (JSONArray) node) {
				times(o, now);
			}
		}
	}

	/** a seeded file: a small coloured PNG for an image name, the name's bytes otherwise */
	private static byte[] seedFile(String name) throws IOException {
		if (!name.endsWith(".png")) {
			return name.getBytes(UTF_8);
		}
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 96 * 96; i++) {
			img.setRGB(i % 96, i / 96, name.hashCode() & 0xffffff);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private JSONObject find(String table, String key, String value) {
		for (JSONObject o : list(st.getJSONArray(table))) {
			if (value != null && value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray array) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : array) {
			l.add((JSONObject) o);
		}
		return l;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows, String timeKey) {
		rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue(timeKey)).reversed());
		return rows;
	}

	/** one page of 10 by Pageindex/PageIndex (from 1); past the end an empty list, still state 1 */
	private static JSONObject page(List<JSONObject> rows, Req r) {
		int page = Math.max(1, (int) num(r.p("PageIndex"), 1));
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		JSONObject res = ok("查询成功", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
		res.put("total", rows.size());
		return res;
	}

	private String abs(String name) {
		return name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://") ? str(name) : url() + "files/" + name;
	}

	/** distance in metres from the request's Longitude/Latitude (else the courier's last position) to a place */
	private static int distance(Req r, JSONObject place) {
		double lon = num(r.p("Longitude"), r.me.getDoubleValue("Longitude")), lat = num(r.p("Latitude"), r.me.getDoubleValue("Latitude"));
		return distance(lon, lat, place.getDoubleValue("Longitude"), place.getDoubleValue("Latitude"));
	}

	private static int distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	private static double num(String text, double otherwise) {
		try {
			return text == null ? otherwise : Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static double round(double money) {
		return Math.round(money * 100) / 100.0;
	}

	private static LocalDate day(long epochSeconds) {
		return LocalDate.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault());
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static JSONObject copy(JSONObject o) {
		return o == null ? null : JSON.parseObject(JSON.toJSONString(o));
	}

	private static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	private static void need(boolean ok, int state, String msg) {
		need(ok, state, msg, null);
	}

	private static void need(boolean ok, int state, String msg, Object data) {
		if (!ok) {
			throw new Fail(state, msg, data);
		}
	}

	private static JSONObject ok(String msg, Object data) {
		return env(1, msg, data);
	}

	private static JSONObject env(int state, String msg, Object data) {
		JSONObject res = obj("state", state, "stateMsg", msg, "total", data instanceof List ? ((List<?>) data).size() : 0);
		if (data != null) {
			res.put("data", data);
		}
		return res;
	}
}
