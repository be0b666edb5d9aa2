// Stand-in for Tencent IM v4's TIMMessage (not served here): a message of elements, sent or received through the relay.
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String sender;
    private TIMConversation conversation;

    public TIMMessage() {
    }

    /** 0 成功；替身能转发文字、图片与自定义元素 */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    void sent(String sender, TIMConversation conversation) {
        this.sender = sender;
        this.conversation = conversation;
    }

    /** 中继上的元素列表 */
    JsonArray toJson() {
        JsonArray out = new JsonArray();
        for (TIMElem e : elems) {
            JsonObject o = new JsonObject();
            o.addProperty("type", e.getType().name());
            // Only custom, text and image elements carry their content over the relay here; any
            // other Tencent IM v4 element, such as sound, file or location, goes out as its type
            // alone.
            if (e instanceof TIMCustomElem) {
                byte[] d = ((TIMCustomElem) e).getData();
                o.addProperty("data", Base64.getEncoder().encodeToString(d == null ? new byte[0] : d));
            } else if (e instanceof TIMTextElem) {
                o.addProperty("text", ((TIMTextElem) e).getText());
            } else if (e instanceof TIMImageElem) {
                JsonArray imgs = new JsonArray();
                for (TIMImage img : ((TIMImageElem) e).getImageList()) {
                    JsonObject i = new JsonObject();
                    i.addProperty("url", img.getUrl());
                    i.addProperty("width", img.getWidth());
                    i.addProperty("height", img.getHeight());
                    imgs.add(i);
                }
                o.add("images", imgs);
            }
            out.add(o);
        }
        return out;
    }

    /** 中继送来的消息 {conv, peer, sender, elems} */
    static TIMMessage fromJson(JsonObject m) {
        TIMMessage msg = new TIMMessage();
        TIMConversationType type = "Group".equals(m.get("conv").getAsString()) ? TIMConversationType.Group : TIMConversationType.C2C;
        msg.sent(m.get("sender").getAsString(), new TIMConversation(type, m.get("peer").getAsString()));
        for (JsonElement je : m.getAsJsonArray("elems")) {
            JsonObject o = je.getAsJsonObject();
            String t = o.get("type").getAsString();
            // Elements of any other type are skipped, so a received message can hold fewer
            // elements than were sent, whereas Tencent IM v4 delivers every element.
            if ("Custom".equals(t)) {
                TIMCustomElem c = new TIMCustomElem();
                c.setData(Base64.getDecoder().decode(o.get("data").getAsString()));
                msg.elems.add(c);
            } else if ("Text".equals(t)) {
                TIMTextElem x = new TIMTextElem();
                x.setText(o.get("text").getAsString());
                msg.elems.add(x);
            } else if ("Image".equals(t)) {
                TIMImageElem x = new TIMImageElem();
                for (JsonElement ie : o.getAsJsonArray("images")) {
                    JsonObject i = ie.getAsJsonObject();
                    x.getImageList().add(new TIMImage(i.get("url").getAsString(), i.get("width").getAsLong(), i.get("height").getAsLong()));
                }
                msg.elems.add(x);
            }
        }
        return msg;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("TIMMessage{sender=" + sender + ", elems=[");
        for (TIMElem e : elems) {
            b.append(e.getType());
            if (e instanceof TIMCustomElem && ((TIMCustomElem) e).getData() != null) {
                b.append(':').append(new String(((TIMCustomElem) e).getData(), StandardCharsets.UTF_8));
            } else if (e instanceof TIMTextElem) {
                b.append(':').append(((TIMTextElem) e).getText());
            }
            b.append(' ');
        }
        return b.append("]}").toString();
    }
}
