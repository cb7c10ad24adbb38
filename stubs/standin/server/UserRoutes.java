/*
 * Handles login, which answers with the user only when the password matches exactly, and register,
 * which rejects blank fields or a taken email (ignoring case) and adds the user under the store
 * lock.
 */
package standin.server;

import java.io.IOException;
import java.util.Map;

/**
 * The stand-in's users: sign-in and sign-up. Passwords are only compared, never sent back.
 */
final class UserRoutes implements StandInServer.Route {
    private final Store store;

    UserRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (exchange.path.equals("/usertools/user/login")) {
            Store.User user = store.user(exchange.param("email"));
            boolean ok = user != null && user.password.equals(exchange.param("password"));
            exchange.json(answer(ok ? user : null));
        } else if (exchange.path.equals("/usertools/user/register")) {
            exchange.json(answer(register(exchange.param("userName"), exchange.param("email"), exchange.param("password"))));
        } else {
            return false;
        }
        return true;
    }

    /** A new user, or null when a field is missing or the email is taken. */
    private Store.User register(String name, String email, String password) {
        if (blank(name) || blank(email) || blank(password)) {
            return null;
        }
        synchronized (store) {
            if (store.user(email) != null) {
                return null;
            }
            Store.User user = new Store.User();
            user.userName = name;
            user.email = email;
            user.password = password;
            user.imageUrl = Store.IMAGE_HOST + "avatar-" + store.nextId() + ".png?w=96&h=96";
            store.users.add(user);
            return user;
        }
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static Map<String, Object> answer(Store.User user) {
        Map<String, Object> answer = CommunityRoutes.status(user != null);
        if (user != null) {
            answer.put("userName", user.userName);
            answer.put("email", user.email);
            answer.put("userPhotoUrl", user.imageUrl);
        }
        return answer;
    }
}
