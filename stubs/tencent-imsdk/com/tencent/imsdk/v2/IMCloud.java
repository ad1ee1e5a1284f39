package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for Tencent's IM service, the other end of the IM SDK (which no registry serves): the
 * accounts' profiles, the groups and their members, every message sent, what each account has
 * read and the offline push settings, in memory. The SDK stand-in sends through it; doctors, care
 * groups and customer service, which are no part of the app, send through send() as well, and the
 * logged-in account hears of the messages sent to it.
 */
public final class IMCloud {
    private static final List<V2TIMMessage> sMessages = new ArrayList<>();
    private static final Map<String, V2TIMUserFullInfo> sProfiles = new HashMap<>();
    private static final Map<String, String> sGroupNames = new HashMap<>();
    private static final Map<String, Set<String>> sGroupMembers = new HashMap<>();
    private static final Map<String, Long> sReadSeq = new HashMap<>();
    private static final Map<String, V2TIMOfflinePushConfig> sPushConfigs = new HashMap<>();
    private static final Random sRandom = new Random();
    private static long sSeq;

    private IMCloud() {
    }

    /** Forgets everything. */
    public static synchronized void reset() {
        sMessages.clear();
        sProfiles.clear();
        sGroupNames.clear();
        sGroupMembers.clear();
        sReadSeq.clear();
        sPushConfigs.clear();
    }

    public static synchronized void setProfile(String account, String nickName, String faceUrl) {
        V2TIMUserFullInfo info = sProfiles.computeIfAbsent(account, V2TIMUserFullInfo::new);
        if (nickName != null) {
            info.setNickname(nickName);
        }
        if (faceUrl != null) {
            info.setFaceUrl(faceUrl);
        }
    }

    static synchronized V2TIMUserFullInfo profile(String account) {
        return sProfiles.get(account);
    }

    public static synchronized void createGroup(String groupID, String name, String... members) {
        sGroupNames.put(groupID, name);
        sGroupMembers.put(groupID, new HashSet<>(Arrays.asList(members)));
    }

    /**
     * The account joins the group (the app's server adds it, as a relative whose invite was
     * agreed); the logged-in account hears that its conversations changed.
     */
    public static void addMember(String groupID, String account) {
        synchronized (IMCloud.class) {
            sGroupMembers.computeIfAbsent(groupID, k -> new HashSet<>()).add(account);
        }
        if (account.equals(V2TIMManager.getInstance().getLoginUser())) {
            V2TIMConversationManager.sInstance.notifyChanged(new ArrayList<>());
        }
    }

    /**
     * Sends a message from the sender to a user (userID) or into a group (groupID): the service
     * gives it its id, time, sequence and random number, and the logged-in account hears of it if
     * it is one of the receivers.
     */
    public static V2TIMMessage send(String sender, String userID, String groupID, V2TIMMessage message) {
        synchronized (IMCloud.class) {
            message.sender = sender;
            message.userID = groupID == null ? userID : null;
            message.groupID = groupID;
            // One counter numbers every message here; Tencent's service numbers group messages
            // within each group.
            message.seq = ++sSeq;
            message.random = sRandom.nextInt(Integer.MAX_VALUE);
            message.timestamp = System.currentTimeMillis() / 1000;
            message.msgID = sender + "-" + message.seq + "-" + message.random;
            sMessages.add(message);
            sReadSeq.put(sender + " " + conversationID(sender, message), message.seq);
        }
        V2TIMManager.getInstance().onMessage(message);
        return message;
    }

    /** The messages of one conversation of the account, oldest first. */
    public static synchronized List<V2TIMMessage> messages(String account, String conversationID) {
        List<V2TIMMessage> list = new ArrayList<>();
        for (V2TIMMessage message : sMessages) {
            if (involves(account, message) && conversationID(account, message).equals(conversationID)) {
                list.add(message);
            }
        }
        return list;
    }

    /** The account's conversations, the newest first. */
    static synchronized List<V2TIMConversation> conversations(String account) {
        Map<String, V2TIMMessage> last = new LinkedHashMap<>();
        for (int i = sMessages.size() - 1; i >= 0; i--) {
            V2TIMMessage message = sMessages.get(i);
            if (involves(account, message)) {
                last.putIfAbsent(conversationID(account, message), message);
            }
        }
        List<V2TIMConversation> list = new ArrayList<>();
        for (Map.Entry<String, V2TIMMessage> entry : last.entrySet()) {
            list.add(conversation(account, entry.getKey(), entry.getValue()));
        }
        return list;
    }

    static synchronized V2TIMConversation conversation(String account, String conversationID) {
        List<V2TIMMessage> list = messages(account, conversationID);
        return list.isEmpty() ? null : conversation(account, conversationID, list.get(list.size() - 1));
    }

    private static V2TIMConversation conversation(String account, String conversationID, V2TIMMessage last) {
        if (last.groupID != null) {
            return new V2TIMConversation(V2TIMConversation.V2TIM_GROUP, last.groupID,
                    sGroupNames.getOrDefault(last.groupID, last.groupID), null, last, unread(account, conversationID));
        }
        String peer = conversationID.substring("c2c_".length());
        V2TIMUserFullInfo info = sProfiles.get(peer);
        String name = info != null && info.getNickName() != null ? info.getNickName() : peer;
        return new V2TIMConversation(V2TIMConversation.V2TIM_C2C, peer, name, info != null ? info.getFaceUrl() : null,
                last, unread(account, conversationID));
    }

    static synchronized int unread(String account, String conversationID) {
        long read = sReadSeq.getOrDefault(account + " " + conversationID, 0L);
        int count = 0;
        for (V2TIMMessage message : sMessages) {
            if (message.seq > read && !account.equals(message.sender) && involves(account, message)
                    && conversationID(account, message).equals(conversationID)) {
                count++;
            }
        }
        return count;
    }

    static synchronized long totalUnread(String account) {
        long total = 0;
        for (V2TIMConversation conversation : conversations(account)) {
            total += conversation.getUnreadCount();
        }
        return total;
    }

    static synchronized void markRead(String account, String conversationID) {
        sReadSeq.put(account + " " + conversationID, sSeq);
    }

    static synchronized void setPushConfig(String account, V2TIMOfflinePushConfig config) {
        sPushConfigs.put(account, config);
    }

    /** The offline push channel that the account's app registered, or null. */
    public static synchronized V2TIMOfflinePushConfig pushConfig(String account) {
        return sPushConfigs.get(account);
    }

    static synchronized boolean involves(String account, V2TIMMessage message) {
        if (account == null) {
            return false;
        }
        if (message.groupID != null) {
            Set<String> members = sGroupMembers.get(message.groupID);
            return account.equals(message.sender) || members != null && members.contains(account);
        }
        return account.equals(message.sender) || account.equals(message.userID);
    }

    static String conversationID(String account, V2TIMMessage message) {
        if (message.groupID != null) {
            return "group_" + message.groupID;
        }
        return "c2c_" + (account.equals(message.sender) ? message.userID : message.sender);
    }
}
