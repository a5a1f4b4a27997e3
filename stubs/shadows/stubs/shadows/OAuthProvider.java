package stubs.shadows;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * Stands in for the mail providers' OAuth2 sign-in services (Google's and Microsoft's), which
 * can't be had here: a plain HTTP server on 127.0.0.1 that answers the paths EmailUtils names.
 * Its one account signs in without a page: the authorization request redirects at once to the
 * redirect URI with a fresh code; the token endpoint exchanges a code it issued (or a refresh
 * token) for a fresh access token, which it hands to onToken (the mail server stand-in then
 * accepts it for the account); the address lookup answers for a token it issued.
 */
public class OAuthProvider implements AutoCloseable {

    private final HttpServer mServer;
    private final String mAccount;
    private final BiConsumer<String, String> mOnToken;
    private final Set<String> mCodes = new HashSet<>();
    private final Set<String> mTokens = new HashSet<>();

    /** Starts the server; onToken gets (account, access token) for each token issued. */
    public OAuthProvider(String account, BiConsumer<String, String> onToken) throws IOException {
        mAccount = account;
        mOnToken = onToken;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The value of EmailUtils' server setting, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        if (path.endsWith("/auth") || path.endsWith("_authorize.srf")) {
            String code = UUID.randomUUID().toString();
            mCodes.add(code);
            ex.getResponseHeaders().add("Location", q.get("redirect_uri") + "?code=" + code);
            reply(ex, 302, "");
        } else if (path.endsWith("/token") || path.endsWith("_token.srf")) {
            boolean known = "refresh_token".equals(q.get("grant_type"))
                    ? mTokens.contains(q.get("refresh_token")) : mCodes.remove(q.get("code"));
            if (!known) {
                reply(ex, 400, "{\"error\":\"invalid_grant\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            String refresh = UUID.randomUUID().toString();
            mTokens.add(token);
            mTokens.add(refresh);
            mOnToken.accept(mAccount, token);
            reply(ex, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":3600,"
                    + "\"refresh_token\":\"" + refresh + "\",\"scope\":\"" + q.getOrDefault("scope", "") + "\"}");
        } else if (!mTokens.contains(q.get("access_token"))) {
            reply(ex, 401, "{\"error\":\"invalid_token\"}");
        } else if (path.endsWith("/userinfo")) {
            reply(ex, 200, "{\"email\":\"" + mAccount + "\"}");
        } else {
            reply(ex, 200, "{\"emails\":{\"account\":\"" + mAccount + "\",\"preferred\":\"" + mAccount + "\"}}");
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
