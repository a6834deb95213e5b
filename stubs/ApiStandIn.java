/*
 * Stand-in for the app's HTTP API, which can't be had here: a small working server on the JDK's
 * HttpServer. It reads users, their tag accounts and each plate's transactions from a data file
 * (accounts.txt beside it) and answers the app's form posts, whose field "tag" names the action,
 * in JSON. A changed password holds for the server's life.
 *
 * Run alone: java stubs/ApiStandIn.java stubs/accounts.txt 8089
 * The app reaches it as its http proxy (http.proxyHost=localhost, http.proxyPort=8089).
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiStandIn {

    static class User {
        String id, name, email, password, active;
        List<Account> accounts = new ArrayList<>();
    }

    static class Account {
        String number, plate, active, balance;
        List<String> dates = new ArrayList<>();
    }

    static final List<User> users = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        User user = null;
        Account account = null;
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] f = line.split("\\|");
            if (f[0].equals("user")) {
                user = new User();
                user.id = f[1];
                user.name = f[2];
                user.email = f[3];
                user.password = f[4];
                user.active = f[5];
                users.add(user);
            } else if (f[0].equals("account")) {
                account = new Account();
                account.number = f[1];
                account.plate = f[2];
                account.active = f[3];
                account.balance = f[4];
                user.accounts.add(account);
            } else if (f[0].equals("txn")) {
                account.dates.add(f[1]);
            }
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            byte[] body = answer(params).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("API stand-in on localhost:" + args[1]);
    }

    static String answer(Map<String, String> p) {
        String tag = p.getOrDefault("tag", "");
        if (tag.equals("loginApp")) {
            String who = p.getOrDefault("email_or_account", "");
            for (User u : users) {
                for (Account a : u.accounts) {
                    if (who.equalsIgnoreCase(u.email) || who.equals(a.number)) {
                        if (!u.password.equals(p.get("password"))) {
                            break;
                        }
                        return object("success", "1", "account_number", a.number, "plate_number", a.plate,
                                "email", u.email, "active", u.active, "id", u.id, "name", u.name);
                    }
                }
            }
        } else if (tag.equals("getAllAccounts") || tag.equals("listActiveAccounts")) {
            StringBuilder history = new StringBuilder();
            for (User u : users) {
                if (u.id.equals(p.get("uid"))) {
                    for (Account a : u.accounts) {
                        if (tag.equals("getAllAccounts") || a.active.equals("1")) {
                            history.append(history.length() == 0 ? "" : ",").append(object("AccountNumber", a.number, "Plate", a.plate));
                        }
                    }
                }
            }
            return "{\"history\":[" + history + "]}";
        } else if (tag.equals("checkBalanceApp")) {
            Account a = byPlate(p.get("plate_number"));
            if (a != null) {
                return object("Currentbalance", a.balance);
            }
        } else if (tag.equals("requestsoa")) {
            Account a = byPlate(p.get("plate_number"));
            String month = p.getOrDefault("year", "") + "-" + String.format("%02d", Integer.parseInt(p.getOrDefault("month", "0")));
            if (a != null) {
                for (String date : a.dates) {
                    if (date.startsWith(month + "-")) {
                        return object("success", "1");
                    }
                }
            }
        } else if (tag.equals("chgpass")) {
            for (User u : users) {
                if (u.email.equalsIgnoreCase(p.getOrDefault("email", ""))) {
                    u.password = p.get("newpas");
                    return object("success", "1");
                }
            }
        }
        return object("success", "0");
    }

    static Account byPlate(String plate) {
        for (User u : users) {
            for (Account a : u.accounts) {
                if (a.plate.equals(plate)) {
                    return a;
                }
            }
        }
        return null;
    }

    static String object(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
