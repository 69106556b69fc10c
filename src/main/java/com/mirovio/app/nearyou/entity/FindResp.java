/*
 * Holds one result record: connection id, anchor_id, connection type and fee, follow state, free
 * quick-call count, balloon and fuzzy play settings, and optional video and profile payloads. type
 * tells which payloads are present, but no getter checks it. getType1_data returns the field as
 * stored. getType2_data and UserInfo.getTags create empty objects on first read, so those two
 * getters never return null. Tag turns its hex colour string into an ARGB int when first asked and
 * caches the result. The fields carry no annotations, so a Gson mapping uses their names as keys.
 */
package com.mirovio.app.nearyou.entity;

import com.mabeijianxi.smallvideorecord2.StringUtils;

import java.util.ArrayList;

public class FindResp extends BaseBean {

    /**
     * These four play settings start at 0 and stay 0 unless they are set.
     */
    private int is_play_fuzzy = 0;
    private int is_play_balloon = 0;
    private int play_balloon_times = 0;
    private int play_balloon_interval = 0;

    private String connect_id;
    private String anchor_id;
    private int connect_type;
    private int connect_fee;//价格

    private String attention_state;//0,1,2 (未关注、单向关注、互相关注)

    /**
     * Starts at 4, so a record whose type is never set claims neither payload. Callers must check
     * type themselves before trusting either payload getter.
     */
    private int type = 4;//数据类型，1--只有视频；2--只有详细信息；3--两者都有；4--两者都没有
    /**
     * Returned as stored, so it stays null until set, even when type is 1 or 3.
     */
    private VideoInfo type1_data;
    private UserInfo type2_data;
    //快速通话免费次数
    private int connect_can_plus_time;

    public String getAttention_state() {
        return attention_state;
    }

    public void setAttention_state(String attention_state) {
        this.attention_state = attention_state;
    }

    public int getConnect_can_plus_time() {
        return connect_can_plus_time;
    }

    public void setConnect_can_plus_time(int connect_can_plus_time) {
        this.connect_can_plus_time = connect_can_plus_time;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getConnect_id() {
        return connect_id;
    }

    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }

    public int getConnect_type() {
        return connect_type;
    }

    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    public int getConnect_fee() {
        return connect_fee;
    }

    public void setConnect_fee(int connect_fee) {
        this.connect_fee = connect_fee;
    }

    public int getIs_play_fuzzy() {
        return is_play_fuzzy;
    }

    public void setIs_play_fuzzy(int is_play_fuzzy) {
        this.is_play_fuzzy = is_play_fuzzy;
    }

    public int getIs_play_balloon() {
        return is_play_balloon;
    }

    public void setIs_play_balloon(int is_play_balloon) {
        this.is_play_balloon = is_play_balloon;
    }

    public int getPlay_balloon_times() {
        return play_balloon_times;
    }

    public void setPlay_balloon_times(int play_balloon_times) {
        this.play_balloon_times = play_balloon_times;
    }

    public int getPlay_balloon_interval() {
        return play_balloon_interval;
    }

    public void setPlay_balloon_interval(int play_balloon_interval) {
        this.play_balloon_interval = play_balloon_interval;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoInfo getType1_data() {
        return type1_data;
    }

    public void setType1_data(VideoInfo type1_data) {
        this.type1_data = type1_data;
    }

    /**
     * On first call with nothing set, creates and stores an empty UserInfo, so callers can chain
     * getters without a null check. That same empty object is returned on later calls.
     */
    public UserInfo getType2_data() {
        if (type2_data == null) {
            type2_data = new UserInfo();
        }
        return type2_data;
    }

    /**
     * Passing null makes the next getType2_data call create a new empty UserInfo.
     */
    public void setType2_data(UserInfo type2_data) {
        this.type2_data = type2_data;
    }

    /**
     * A label with a code and a hex colour string. color caches the ARGB int derived from
     * tag_color, and -1 means it has not been computed yet.
     */
    public static class Tag {
        private String tag_code;
        private String tag_color;

        private int color = -1;

        public Tag() {
        }

        public Tag(String tag_code, String tag_color) {
            this.tag_code = tag_code;
            this.tag_color = tag_color;
        }

        public String getTag_code() {
            return tag_code;
        }

        public void setTag_code(String tag_code) {
            this.tag_code = tag_code;
        }

        public String getTag_color() {
            return tag_color;
        }

        public void setTag_color(String tag_color) {
            this.tag_color = tag_color;
        }

        /**
         * Parses tag_color as hex once and caches the result. For example, "ff0000" parses to
         * 0xFF0000, and ORing in 0xFF000000 gives 0xFFFF0000, stored as -65536. A result of -1,
         * from "ffffff", equals the sentinel, so that colour is parsed again on every call.
         */
        public int getColor() {
            if (color == -1) {
                // An empty colour is replaced by "2" and written back to tag_color, so
                // getTag_color returns "2" from then on. The result is then 0xFF000002.
                if (StringUtils.isEmpty(tag_color)) {
                    this.tag_color = "2";
                }
                // Throws NumberFormatException for text that is not hex or whose value exceeds
                // 0x7FFFFFFF, such as eight digits with a leading digit of 8 or more.
                this.color = Integer.parseInt(tag_color, 16);
                // Forces the top byte to 0xff, so an alpha given in the string, such as 7f in
                // "7fff0000", is overwritten.
                this.color = (0xff << 24) | this.color;
            }
            return color;
        }

        /**
         * Skips parsing entirely. Setting -1 makes the next getColor recompute from tag_color.
         */
        public void setColor(int color) {
            this.color = color;
        }
    }

    /**
     * Profile data for the type2_data payload. gender and tags are its only non-string fields, and
     * tags is created empty on demand.
     */
    public static class UserInfo {
        private String token;
        private String face_token;
        private String avatar_url;
        private String nick_name;
        private String city_name;
        private String distance;//距离单位为“米”
        private ArrayList<Tag> tags;
        private String attentions;
        private String attention_state;//0，1 是否关注对方(未关注、关注)
        private int gender;//1男，2女

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getFace_token() {
            return face_token;
        }

        public void setFace_token(String face_token) {
            this.face_token = face_token;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * Creates and keeps an empty list on first read, so items added through the returned list
         * stay on this object. A later setTags(null) brings back the same lazy creation.
         */
        public ArrayList<Tag> getTags() {
            if (tags == null) {
                tags = new ArrayList<>();
            }
            return tags;
        }

        public void setTags(ArrayList<Tag> tags) {
            this.tags = tags;
        }

        public String getAttentions() {
            return attentions;
        }

        public void setAttentions(String attentions) {
            this.attentions = attentions;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAttention_state() {
            return attention_state;
        }

        public void setAttention_state(String attention_state) {
            this.attention_state = attention_state;
        }
    }

    /**
     * Video payload for type1_data: a URL plus a start offset and a length.
     */
    public static class VideoInfo {
        private String video_url;
        private int start_time;//视频开始时间，单位：毫秒
        private int length;//时长，单位毫秒

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }
    }

}
