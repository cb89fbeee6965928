/*
 * Stand-in for the app's backend, the server at Constant.URL_B: a small working replacement that
 * answers the POSTs of JsonBean on this machine (default port 8080). Its state lives in one JSON
 * file named on the command line, read and written on each request, so that a pharmacist's check
 * is made by editing that file (a recipe's CheckStatus "1" and its CheckResult text). Verify codes
 * are printed on the console in place of an SMS gateway. Prescription images are kept beside the
 * state file and served back from /images/, each with a thumbnail under its name with "s" in front.
 *
 *   mvn -q test-compile exec:java -Dexec.args="state.json [port]"
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.selrolin.utils.MD51;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {
	private final File stateFile;
	private final File imageDir;
	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();

	public BackendServer(File stateFile, int port) throws IOException {
		this.stateFile = stateFile;
		this.imageDir = new File(stateFile.getAbsoluteFile().getParentFile(), "images");
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		new BackendServer(new File(args.length > 0 ? args[0] : "state.json"), port).start();
		System.out.println("backend listening on http://localhost:" + port);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/images/")) {
				File file = new File(imageDir, new File(path).getName());
				if (!file.isFile()) {
					send(exchange, 404, "image/jpeg", new byte[0]);
				} else {
					send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
				}
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			readBody(exchange, params, files);
			JSONObject state = load();
			JSONObject reply = answer(path, params, files, state, "http://" + exchange.getRequestHeaders().getFirst("Host"));
			save(state);
			send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(String path, Map<String, String> p, Map<String, byte[]> files, JSONObject state, String base)
			throws IOException {
		if (!MD51.getMD5(Integer.parseInt(p.getOrDefault("Nonce", "0")), Long.parseLong(p.getOrDefault("Timestamp", "0")))
				.equals(p.get("Signature"))) {
			return error(1, "签名错误");
		}
		JSONObject users = state.getJSONObject("users");
		String owner = "c:" + p.get("UniqueCode");
		String token = p.get("AccessToken");
		// Only the requests on the signed-in account's data check its token; the /User/ ones serve anyone.
		if (token != null && (path.startsWith("/Customer/") || path.startsWith("/FORUM/"))) {
			JSONObject user = null;
			for (String name : users.keySet()) {
				if (users.getJSONObject(name).getJSONArray("Tokens").contains(token)) {
					user = users.getJSONObject(name);
				}
			}
			if (user == null) {
				return error(1, "请重新登录");
			}
			JSONArray tokens = user.getJSONArray("Tokens");
			if (!token.equals(tokens.get(tokens.size() - 1))) {
				return error(2, "您的账号在另外一台设备上登录了");
			}
			owner = "u:" + user.getString("UserName");
		}
		String phone = p.get("Phone");
		String name = p.get("UserName");
		switch (path) {
		case "/User/SendVerifyCode":
			if ("1".equals(p.get("CodeType")) != users.containsKey(phone)) {
				return error(1, users.containsKey(phone) ? "该手机号码已注册" : "该手机号码未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			state.getJSONObject("codes").put(phone, code);
			System.out.println("SMS to " + phone + ": verify code " + code);
			return ok();
		case "/User/CheckVerifyCode":
			return codeMatches(state, phone, p.get("VerifyCode")) ? ok() : error(1, "验证码错误");
		case "/Customer/Regist":
			if (users.containsKey(name)) {
				return error(1, "该手机号码已注册");
			}
			if (!codeMatches(state, name, p.get("VerifyCode"))) {
				return error(1, "验证码错误");
			}
			state.getJSONObject("codes").remove(name);
			JSONObject user = new JSONObject();
			user.put("Id", nextNumber(state, "nextUserId", 1));
			user.put("UserName", name);
			user.put("Password", p.get("Password"));
			user.put("CreateTime", LocalDate.now().toString());
			user.put("Tokens", new JSONArray());
			users.put(name, user);
			return loginInfo(user);
		case "/Customer/Login":
			JSONObject known = users.getJSONObject(name);
			if (known == null || !known.getString("Password").equals(p.get("Password"))) {
				return error(1, "用户名或密码错误");
			}
			return loginInfo(known);
		case "/Customer/ResetPassword":
			if (!users.containsKey(name)) {
				return error(1, "该手机号码未注册");
			}
			if (!codeMatches(state, name, p.get("VerifyCode"))) {
				return error(1, "验证码错误");
			}
			state.getJSONObject("codes").remove(name);
			users.getJSONObject(name).put("Password", p.get("Password"));
			return ok();
		case "/User/GetUniqueClientCode":
			return ok().fluentPut("UniqueCode", nextNumber(state, "nextUniqueCode", 100001));
		case "/Customer/CreateRecipe":
			return createRecipe(p, files, state, owner, base);
		case "/Customer/GetRecipeCheckList":
			JSONArray mine = new JSONArray();
			JSONArray recipes = state.getJSONArray("recipes");
			for (int i = recipes.size() - 1; i >= 0; i--) {
				if (owner.equals(recipes.getJSONObject(i).getString("Owner"))) {
					mine.add(recipes.getJSONObject(i));
				}
			}
			int size = Integer.parseInt(p.getOrDefault("PageSize", "20"));
			int page = Integer.parseInt(p.getOrDefault("PageIndex", "1"));
			int pages = Math.max(1, (mine.size() + size - 1) / size);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
				list.add(mine.get(i));
			}
			return ok().fluentPut("RecipeCheckList", list).fluentPut("TotalPages", pages).fluentPut("CurrentPage", page);
		case "/Customer/GetRecipeCheck":
			JSONObject recipe = findRecipe(state, owner, p.get("CheckRecipeId"));
			return recipe == null ? error(3, "处方不存在") : ok().fluentPutAll(recipe);
		case "/Customer/DeleteRecipe":
			JSONObject deleted = findRecipe(state, owner, p.get("themeId"));
			if (deleted == null) {
				return error(3, "处方不存在");
			}
			state.getJSONArray("recipes").remove(deleted);
			return ok();
		case "/FORUM/SetFeedback":
			JSONObject feedback = new JSONObject();
			feedback.put("UserId", p.get("UserId"));
			feedback.put("Owner", owner);
			feedback.put("Content", p.get("Content"));
			state.getJSONArray("feedback").add(feedback);
			return ok();
		default:
			return error(404, "未知的接口 " + path);
		}
	}

	private JSONObject createRecipe(Map<String, String> p, Map<String, byte[]> files, JSONObject state, String owner,
			String base) throws IOException {
		int id = nextNumber(state, "nextRecipeId", 1);
		JSONObject recipe = new JSONObject();
		recipe.put("RecipeId", id);
		recipe.put("Owner", owner);
		recipe.put("CheckStatus", "0");
		recipe.put("CheckResult", "");
		recipe.put("Sex", p.get("Sex"));
		recipe.put("Dignose", p.get("Dignose"));
		if (p.get("Remark") != null) {
			recipe.put("Remark", p.get("Remark"));
			recipe.put("AgeFormat", ageFormat(p.get("Remark")));
		}
		JSONArray drugs = new JSONArray();
		for (int i = 0; p.containsKey("drugInformationList[" + i + "].DrugName"); i++) {
			JSONObject drug = new JSONObject();
			for (String key : new String[] {"DrugName", "Specification", "Frequency", "Usage"}) {
				drug.put(key, p.get("drugInformationList[" + i + "]." + key));
			}
			drugs.add(drug);
		}
		recipe.put("DrugInformationList", drugs);
		JSONArray images = new JSONArray();
		imageDir.mkdirs();
		// The app numbers images by their place in its list and skips missing files, so indices may have gaps.
		long left = files.keySet().stream().filter(name -> name.startsWith("ImageList[")).count();
		for (int i = 0; left > 0; i++) {
			byte[] data = files.get("ImageList[" + i + "]");
			if (data == null) {
				continue;
			}
			left--;
			String fileName = id + "_" + i + ".jpg";
			Files.write(new File(imageDir, fileName).toPath(), data);
			writeThumbnail(data, new File(imageDir, "s" + fileName));
			images.add(base + "/images/" + fileName);
		}
		recipe.put("ImageList", images);
		state.getJSONArray("recipes").add(recipe);
		return ok();
	}

	private static void writeThumbnail(byte[] data, File file) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		if (image == null) {
			Files.write(file.toPath(), data);
			return;
		}
		int width = 160;
		int height = Math.max(1, image.getHeight() * width / image.getWidth());
		BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		thumb.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		ImageIO.write(thumb, "jpg", file);
	}

	/** The age on the day the recipe comes in, as the app writes it: "1岁2月3天", zero parts left out. */
	static String ageFormat(String birthday) {
		String[] ymd = birthday.split("-");
		Period age = Period.between(
				LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])), LocalDate.now());
		return (age.getYears() != 0 ? age.getYears() + "岁" : "") + (age.getMonths() != 0 ? age.getMonths() + "月" : "")
				+ (age.getDays() != 0 ? age.getDays() + "天" : "");
	}

	private static JSONObject findRecipe(JSONObject state, String owner, String id) {
		for (Object o : state.getJSONArray("recipes")) {
			JSONObject recipe = (JSONObject) o;
			if (owner.equals(recipe.getString("Owner")) && String.valueOf(recipe.get("RecipeId")).equals(id)) {
				return recipe;
			}
		}
		return null;
	}

	private static boolean codeMatches(JSONObject state, String phone, String code) {
		return code != null && code.equals(state.getJSONObject("codes").getString(phone));
	}

	private JSONObject loginInfo(JSONObject user) {
		String token = UUID.randomUUID().toString();
		user.getJSONArray("Tokens").add(token);
		JSONObject info = new JSONObject();
		for (String key : new String[] {"Id", "UserName", "CreateTime"}) {
			info.put(key, user.get(key));
		}
		info.put("TrueName", user.getString("UserName"));
		info.put("Nickname", user.getString("UserName"));
		info.put("ClientCode", "u" + user.getString("UserName"));
		info.put("UpdateTime", LocalDate.now().toString());
		info.put("Sex", 0);
		info.put("UserStatus", 1);
		return ok().fluentPut("AccessToken", token).fluentPut("UID", String.valueOf(user.get("Id"))).fluentPut("UserInfo", info);
	}

	private static int nextNumber(JSONObject state, String key, int first) {
		int n = state.containsKey(key) ? state.getIntValue(key) : first;
		state.put(key, n + 1);
		return n;
	}

	private static JSONObject ok() {
		return new JSONObject().fluentPut("ErrorCode", 0);
	}

	private static JSONObject error(int code, String message) {
		return new JSONObject().fluentPut("ErrorCode", code).fluentPut("ErrorMessage", message);
	}

	private JSONObject load() throws IOException {
		JSONObject state = stateFile.exists()
				? JSON.parseObject(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8))
				: new JSONObject();
		for (String key : new String[] {"users", "codes"}) {
			if (!state.containsKey(key)) {
				state.put(key, new JSONObject());
			}
		}
		for (String key : new String[] {"recipes", "feedback"}) {
			if (!state.containsKey(key)) {
				state.put(key, new JSONArray());
			}
		}
		return state;
	}

	/** Writes a file beside it and moves that over, so that a reader never sees the state half written. */
	private void save(JSONObject state) throws IOException {
		File temp = new File(stateFile.getPath() + ".tmp");
		Files.write(temp.toPath(), JSON.toJSONString(state, SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
		Files.move(temp.toPath(), stateFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A url-encoded form, or multipart parts: text into params, files into files. */
	private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files)
			throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (!type.startsWith("multipart/form-data")) {
			for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			return;
		}
		byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
		// The body starts with the delimiter less its leading CRLF.
		int start = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		if (start < 0) {
			return;
		}
		start += delimiter.length - 2;
		for (int end = indexOf(body, delimiter, start); end >= 0; end = indexOf(body, delimiter, start)) {
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			int nameAt = headers.indexOf("name=\"") + 6;
			String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
			if (headers.contains("filename=\"")) {
				files.put(name, content);
			} else {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = end + delimiter.length;
		}
	}

	private static int indexOf(byte[] haystack, byte[] needle, int from) {
		outer:
		for (int i = from; i <= haystack.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (haystack[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
