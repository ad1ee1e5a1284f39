package com.prinozo.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Stand-in server: what the server knows, in memory. Users by phone number, the login tokens it
 * issued (a "new" token for the Authorization header of the /patient API and an "old" one for the
 * Access-Token header of the legacy API), the SMS codes it "sent", a clock that a run can move
 * on, and a journal of everything saved. The later parts keep their own data in objects of their
 * own classes, one each: part(MyData.class, MyData::new).
 */
public class State {
    /** How long a login lasts, as expires_in tells the app. */
    public static final int TOKEN_SECONDS = 7 * 24 * 3600;
    /** How long an SMS code may be used. */
    public static final long SMS_CODE_MILLIS = 5 * 60 * 1000;

    public static class User {
        public final int id;
        /** Changed only by changePhone. */
        public String phone;
        public String password;
        public String name = "";
        /** 0 male, 1 female, 2 not given. */
        public int sex = 2;
        public String birthday = "0000-00-00";
        public String height = "";
        public String weight = "";
        public String photo = "";
        /** The ID card number (sfzid). */
        public String idNumber = "";
        /** The reports open only after an SMS check (dengbao_open). */
        public boolean reportsBehindSms;
        public String registeredAt;
        /** The account was written off; logging in gets error 201004 until it is recovered. */
        public boolean writtenOff;
        /** Whether the user has read the privacy notice on the server side (app_user.is_informed). */
        public int informed;

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    public static class Session {
        public final User user;
        public final String newToken;
        public final String oldToken;
        public final long expiresAt;

        Session(User user, String newToken, String oldToken, long expiresAt) {
            this.user = user;
            this.newToken = newToken;
            this.oldToken = oldToken;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, Session> byNewToken = new LinkedHashMap<>();
    private final Map<String, Session> byOldToken = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, Long> smsSentAt = new LinkedHashMap<>();
    private final List<String> journal = new ArrayList<>();
    private final Map<Class<?>, Object> parts = new ConcurrentHashMap<>();
    private long clockOffset;
    private int nextUserId = 10001;

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock on, e.g. past the end of the logins. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    public synchronized User user(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized User userById(int id) {
        for (User user : usersByPhone.values()) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** The user of this phone number, registered now if new. */
    public synchronized User userOrRegister(String phone) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User(nextUserId++, phone);
            user.registeredAt = Long.toString(now());
            usersByPhone.put(phone, user);
            record("registered user " + user.id + " with phone " + phone);
        }
        return user;
    }

    /** Moves the user to a new phone number, which must be free. */
    public synchronized void changePhone(User user, String phone) {
        if (usersByPhone.containsKey(phone)) {
            throw new ApiError(10009, "该手机号已被注册");
        }
        usersByPhone.remove(user.phone);
        user.phone = phone;
        usersByPhone.put(phone, user);
        record("user " + user.id + " changed phone to " + phone);
    }

    /** A new login of the user: two fresh tokens. */
    public synchronized Session login(User user, String how) {
        Session session = new Session(user, token(), token(), now() + TOKEN_SECONDS * 1000L);
        byNewToken.put(session.newToken, session);
        byOldToken.put(session.oldToken, session);
        record("login of user " + user.id + " by " + how);
        return session;
    }

    /** The session of an Authorization header "Bearer <new token>", if it has not expired. */
    public synchronized Session sessionOfNewToken(String token) {
        return alive(byNewToken.get(token));
    }

    /** The session of an Access-Token header, if it has not expired. */
    public synchronized Session sessionOfOldToken(String token) {
        return alive(byOldToken.get(token));
    }

    private Session alive(Session session) {
        return session != null && session.expiresAt > now() && !session.user.writtenOff ? session : null;
    }

    /** Ends every login of the user (log out, account written off). */
    public synchronized void logout(User user) {
        byNewToken.values().removeIf(s -> s.user == user);
        byOldToken.values().removeIf(s -> s.user == user);
    }

    /** "Sends" a new 6-digit SMS code to the phone; a run reads it with smsCode(). */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        smsSentAt.put(phone, now());
        record("sent SMS code to " + phone);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether the code is the one sent to the phone and still fresh. */
    public synchronized boolean smsCodeValid(String phone, String code) {
        Long sentAt = smsSentAt.get(phone);
        return code != null && code.equals(smsCodes.get(phone)) && sentAt != null && now() - sentAt < SMS_CODE_MILLIS;
    }

    /** A code is used once. */
    public synchronized void useSmsCode(String phone) {
        smsCodes.remove(phone);
        smsSentAt.remove(phone);
    }

    /** Notes something saved; journal() lists them in order. */
    public synchronized void record(String entry) {
        journal.add(entry);
    }

    public synchronized List<String> journal() {
        return new ArrayList<>(journal);
    }

    /** The data object of one part, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T part(Class<T> type, Supplier<T> make) {
        return (T) parts.computeIfAbsent(type, t -> make.get());
    }

    private String token() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
