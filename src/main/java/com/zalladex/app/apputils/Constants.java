/*
 * Collects the fixed values the app shares: three-part URL arrays, the name of its preferences
 * file and the key names stored in it, status and button codes, and the request field names sent
 * to the server. The nested interfaces only group constants, and every field is implicitly public
 * static final. PhoneUtil shows the main path: SPKey names pass through HexDataUtils with CHARSET
 * before they reach the preferences file APP_SP, and URL_ADD_USER with UrlParameters.UUID and SIGN
 * builds the registration request.
 */
package com.zalladex.app.apputils;

public interface Constants {
    /**
     * Each URL_ array lists its parts in the order domain, context path, endpoint, and
     * registerUser passes URL_ADD_USER to PathMaker.makePath, so the element order is exactly what
     * that call receives. The parts come from the Url interface below and are not readable paths
     * themselves.
     */
    String[] URL_ADD_USER = new String[] {
            Url.DOMAIN,
            Url.CONTEXT_PATH,
            Url.ADD_USER //添加用户
    };
    String[] URL_GET_ANSWER = new String[] {
            Url.DOMAIN,
            Url.CONTEXT_PATH,
            Url.GET_ANSWER //请求答案
    };
    String[] URL_ADD_KNOWLEDGE = new String[] {
            Url.DOMAIN,
            Url.CONTEXT_PATH,
            Url.ADD_KNOWLEDGE //添加知识
    };
    String[] URL_SEARCH_KNOWLEDGE = new String[] {
            Url.DOMAIN,
            Url.CONTEXT_PATH,
            Url.SEARCH_KNOWLEDGE //搜索知识
    };
    String[] URL_DELETE_KNOWLEDGE = new String[] {
            Url.DOMAIN,
            Url.CONTEXT_PATH,
            Url.DELETE_KNOWLEDGE //删除知识
    };
    String[] URL_GET_STATUS = new String[] {
            Url.DOMAIN,
            Url.CONTEXT_PATH,
            Url.GET_STATUS //请求状态
    };
    
    String[] URL_GET_PAY_LIST = new String[] {
            Url.DOMAIN,
            Url.CONTEXT_PATH,
            Url.GET_PAY_LIST //商品列表
    };
    
    /**
     * The _PUBLIC arrays differ from URL_GET_ANSWER and URL_ADD_KNOWLEDGE only in the middle
     * element, CONTEXT_PATH_PUBLIC instead of CONTEXT_PATH; the domain and endpoint parts are
     * shared.
     */
    String[] URL_GET_ANSWER_PUBLIC = new String[] {
            Url.DOMAIN,
            Url.CONTEXT_PATH_PUBLIC,
            Url.GET_ANSWER //请求答案
    };
    
    String[] URL_ADD_KNOWLEDGE_PUBLIC = new String[] {
            Url.DOMAIN,
            Url.CONTEXT_PATH_PUBLIC,
            Url.ADD_KNOWLEDGE //添加知识
    };
    
    /**
     * Charset passed to every HexDataUtils call in PhoneUtil, for keys as well as values, so
     * changing it would stop entries saved earlier from being found or read back.
     */
    String CHARSET = "utf-8";
    char PATH_SEPARATOR_CHAR = '/';
    
    /**
     * Name of the preferences file that loadString, saveString and loadMac open in MODE_PRIVATE;
     * renaming it starts from an empty store.
     */
    String APP_SP = "app";
    /**
     * Names of preference entries. PhoneUtil never uses these strings directly as keys: it
     * hex-encodes each one with CHARSET first, so two constants with equal values address the same
     * stored entry.
     */
    interface SPKey {
        String MAC = "mac";
        /**
         * Read and written by checkUser; the stored value comes from getImei and is later sent as
         * the uuid field in registerUser.
         */
        String IMEI = "coins";
        
        String PUBLIC_KEY = "girl"; // public key
        /**
         * IMEI2 and IMEI3 are filled only by checkUser, and only when the IMEI entry is empty,
         * from CommonUtil.getCurrentImei and getFixedImei respectively.
         */
        String IMEI2 = "dream";//扩展备用
        String IMEI3 = "lover";//扩展备用
        
        String STATUS = "0"; // 时间任务状态默认是0  没有开始
        String VIDEO_STATUS = "video_status"; //视频状态
        /**
         * checkUser treats an empty value under this key as an unregistered device and calls
         * registerUser, whose success handler stores the server's user id here.
         */
        String USER_ID = "user_id"; //USER ID
        String USER_ID_PUBLIC = "1";
        String ROBOT_NAME = "robot_name"; // 机器人名称
        String USER_NAME = "user_name"; //用户名称
        
        String GOLD = "gold"; //金币
        String GOODWILL = "goodwill"; //好感度
        String GROW = "grow"; //成长

        String FIRST_LOGIN = "is_first_login"; // 是否是第一次登陆
        String LAST_FOOD_DATE="last_food_date";//上次给宝贝吃饭的时间
        String IS_SICK = "is_sick"; //是否生病
        
        String LOGIN_DATE = "login_date";//登陆时间
        String DATE_PROGRESS = "date_progress";//当前约会已进行的等级   0-15
        
        String NORMAL = "normal";
        String HAPPY = "happy";
        /**
         * EXPRESSION has the same value as NORMAL and as Expression.EXPRESSION_NORMAL, so saving
         * under either SPKey name overwrites the other.
         */
        String EXPRESSION = "normal"; // 高兴了 不高兴了 正常状态
        
        
        String LOSE = "lose";  //丢失
        /**
         * The TEACH_ groups form five slots, 00 to 04, each with question, answer, expression and
         * key entries that share the same two-digit suffix.
         */
        String TEACH_QUESTION_00 = "teach_question_00"; //专注模式下发给服务器的交谈问题
        String TEACH_QUESTION_01 = "teach_question_01"; //专注模式下发给服务器的交谈问题
        String TEACH_QUESTION_02 = "teach_question_02"; //专注模式下发给服务器的交谈问题
        String TEACH_QUESTION_03 = "teach_question_03"; //专注模式下发给服务器的交谈问题
        String TEACH_QUESTION_04 = "teach_question_04"; //专注模式下发给服务器的交谈问题

        String TEACH_ANSWER_00 = "teach_answer_00";
        String TEACH_ANSWER_01 = "teach_answer_01";
        String TEACH_ANSWER_02 = "teach_answer_02";
        String TEACH_ANSWER_03 = "teach_answer_03";
        String TEACH_ANSWER_04 = "teach_answer_04";

        String TEACH_EXPRESSION_00 = "teach_expression_00";
        String TEACH_EXPRESSION_01 = "teach_expression_01";
        String TEACH_EXPRESSION_02 = "teach_expression_02";
        String TEACH_EXPRESSION_03 = "teach_expression_03";
        String TEACH_EXPRESSION_04 = "teach_expression_04";

        String TEACH_KEY_00 = "teach_key_00";
        String TEACH_KEY_01 = "teach_key_01";
        String TEACH_KEY_02 = "teach_key_02";
        String TEACH_KEY_03 = "teach_key_03";
        String TEACH_KEY_04 = "teach_key_04";
        
        String SPEAK="speak";//是否靠近说过话 
        
        String CHAGRIN="chagrin";//失意
        String SHY="shy";//羞涩
        String ANGRY="angry";//生气
        String SURPRISE="surprise";//惊喜
        String SAD="sad";//难过
        String PLUS="_";
        String VOICE="voice";//打开或关闭声音
        String MOTION="motion";//打开或关闭动作
        
        /**
         * ILOVER_00 to ILOVER_03 each have a group of five OWNS keys below whose names repeat the
         * same two-digit index.
         */
        String ILOVER_00="ilover_00";
        String ILOVER_01="ilover_01";
        String ILOVER_02="ilover_02";
        String ILOVER_03="ilover_03";
        String ILOVER_LOLITA="ilover_lolita";
        
        /**0 洛丽塔 0 1 2 3 4**/
        
        String ILOVER_00_OWNS_00="ilover_00_owns_00";
        String ILOVER_00_OWNS_01="ilover_00_owns_01";
        String ILOVER_00_OWNS_02="ilover_00_owns_02";
        String ILOVER_00_OWNS_03="ilover_00_owns_03";
        String ILOVER_00_OWNS_04="ilover_00_owns_04";
        
        /**1罐头 0 1 2 3 4**/
        String ILOVER_01_OWNS_00="ilover_01_owns_00";
        String ILOVER_01_OWNS_01="ilover_01_owns_01";
        String ILOVER_01_OWNS_02="ilover_01_owns_02";
        String ILOVER_01_OWNS_03="ilover_01_owns_03";
        String ILOVER_01_OWNS_04="ilover_01_owns_04";
        
        /**2丑丑 0 1 2 3 4**/
        String ILOVER_02_OWNS_00="ilover_02_owns_00";
        String ILOVER_02_OWNS_01="ilover_02_owns_01";
        String ILOVER_02_OWNS_02="ilover_02_owns_02";
        String ILOVER_02_OWNS_03="ilover_02_owns_03";
        String ILOVER_02_OWNS_04="ilover_02_owns_04";
        
        /**3彤彤 0 1 2 3 4**/
        String ILOVER_03_OWNS_00="ilover_03_owns_00";
        String ILOVER_03_OWNS_01="ilover_03_owns_01";
        String ILOVER_03_OWNS_02="ilover_03_owns_02";
        String ILOVER_03_OWNS_03="ilover_03_owns_03";
        String ILOVER_03_OWNS_04="ilover_03_owns_04";




        /**
         * Task and timing keys; values saved through saveInt come back through loadInt, which
         * yields 0 when an entry is missing.
         */
        String DRUNK_TIME="drunk_time";
        String FOOD_TIME="food_time";
        String LOGIN_TASK="login_task";
        String TEACH_TASK="teach_task";
        String TOUCH_TASK="touch_task";
        String CLOTHES_TASK="chothes_task";
        String CHAT_TASK="chat_task";
        String SKILL_TASK="skill_task";
        String VIDEO_TASK="video_task";
        String FOOD_TASK="food_task";
        String BG_TASK="bg_task";
        String TEACH_TIMES="teach_times";

        String MY_OWNS_00="my_owns_00";
        String MY_OWNS_01="my_owns_01";
        String MY_OWNS_02="my_owns_02";
        String MY_OWNS_03="my_owns_03";
        String MY_OWNS_04="my_owns_04";
        
        //百宝箱
        String BLUE_POTION="blue_potion";
        String PURPLE_POTION="purple_potion";
        String YELLOW_POTION="yellow_potion";
        
        
        String ROOM_00="room_00";
        String ROOM_01="room_01";
        String ROOM_02="room_02";
        String ROOM_03="room_03";
        String ROOM_04="room_04";
        
        String SKILL_00="skill_00";
        String SKILL_01="skill_01";
        String SKILL_02="skill_02";
        String SKILL_03="skill_03";
        String SKILL_04="skill_04";
        String SKILL_05="skill_05";

		String CLOTHES="clothes";
		String CLOTHES_00="clothes_00";
		String CLOTHES_01="clothes_01";
		String CLOTHES_02="clothes_02";
		String CLOTHES_03="clothes_03";
		String CLOTHES_04="clothes_04";

		String STEP_00="step_00";
		String STEP_01="step_01";
		String STEP_02="step_02";
		String STEP_03="step_03";
		String STEP_04="step_04";
		String STEP_05="step_05";
		String STEP_06="step_06";

		String MODEL_00="model_00";
		String MODEL_01="model_01";
		String MODEL_02="model_02";
		String MODEL_03="model_03";
		String MODEL_04="model_04";
		String MODEL_05="model_05";
		String MODEL_06="model_06";
		String MODEL_07="model_07";

		String SCENE_00="scene_00";
		String SCENE_01="scene_01";
		String SCENE_02="scene_02";
		String SCENE_03="scene_03";
		String SCENE_04="scene_04";

		/**
		 * Sixteen keys, DATE_00 to DATE_15, one for each level in the DATE_PROGRESS range.
		 */
		String DATE_00="date_00";
		String DATE_01="date_01";
		String DATE_02="date_02";
		String DATE_03="date_03";
		String DATE_04="date_04";
		String DATE_05="date_05";
		String DATE_06="date_06";
		String DATE_07="date_07";
		String DATE_08="date_08";
		String DATE_09="date_09";
		String DATE_10="date_10";
		String DATE_11="date_11";
		String DATE_12="date_12";
		String DATE_13="date_13";
		String DATE_14="date_14";
		String DATE_15="date_15";

		String ROOM_ILOVER_00="room_ilover_00";
		String ROOM_ILOVER_01="room_ilover_01";
		String ROOM_ILOVER_02="room_ilover_02";
		String ROOM_ILOVER_03="room_ilover_03";

		String FOOD_00="food_00";
		String FOOD_01="food_01";
		String FOOD_02="food_02";
		String FOOD_03="food_03";
		String FOOD_04="food_04";
		String FOOD_05="food_05";

		String PHONE_00="phone_00";
		String PHONE_01="phone_01";
		String PHONE_02="phone_02";
		String PHONE_03="phone_03";

		String BG_00="bg_00";
		String BG_01="bg_01";
		String BG_02="bg_02";
		String BG_03="bg_03";
		String BG_04="bg_04";
		String BG_05="bg_05";
		
		String CURRENT_ILOVER="current_ilover";
		String CURRENT_CLOTHES="current_clothes";
		String CURRENT_PERIOD="current_period";
		String CURRENT_MODEL="current_model";
		String CURRENT_SCENE="current_scene";
		String CURRENT_BG="current_bg";
		String CURRENT_CHAT="current_chat";
		
    }

    /**
     * EXPRESSION_NORMAL and EXPRESSION_HAPPY hold the same strings as SPKey.NORMAL and
     * SPKey.HAPPY.
     */
    interface Expression {
        String EXPRESSION_NORMAL = "normal";
        String EXPRESSION_HAPPY = "happy";
        String EXPRESSION_UNHAPPY = "unhappy";
    }

    /**
     * Status codes are digit strings rather than ints, so they must be compared with equals, not
     * ==.
     */
    interface StatusType {
        String STATUS_NORMAL = "0"; //正常状态
        String STATUS_DRUNK = "1"; //喝醉状态
        String STATUS_HUNGRY = "2"; //饥饿状态
    }

    /**
     * BtnStatus uses ints 0 and 1 while StatusType uses strings, so the two sets cannot be used in
     * place of each other.
     */
    interface BtnStatus {
        int ENABLED = 0; //可用
        int DISABLED = 1; //不可用
    }

    interface EditType {
        int ROBOT_NAME = 1; // 修改机器人名称
        int USER_NAME = 2; //修改用户名称
    }

    /**
     * MsgConfig values are the same strings as SPKey.ROBOT_NAME and SPKey.USER_NAME, while
     * EditType above gives int codes for the same two fields.
     */
    interface MsgConfig {
        String ROBOT_NAME = "robot_name";
        String USER_NAME = "user_name";
    }

    /**
     * These values are not readable paths; the URL_ arrays hold them and PathMaker.makePath
     * receives them. ADD_USER is also passed to Sign.buildParams in registerUser, so changing it
     * alters the signature as well as the address.
     */
    interface Url {
        String DOMAIN = "687474703A2F2F7777772E6C69616F6E696D65692E636F6D";
        String CONTEXT_PATH = "6B696D696B6F";
        String CONTEXT_PATH_PUBLIC = "6963686174";
        
        String ADD_USER = "61646455736572";

        String GET_ANSWER = "676574416E73776572";

        String ADD_KNOWLEDGE = "6164644B6E6F776C65646765";

        String SEARCH_KNOWLEDGE = "7365617263684B6E6F776C65646765";

        String DELETE_KNOWLEDGE = "64656C6574654B6E6F776C65646765";

        String GET_STATUS = "676574537461747573";
        
        String GET_PAY_LIST = "6765745061794C697374";
    }

    /**
     * Names of request fields. registerUser sends UUID and SIGN, and the signature is built from a
     * map keyed with the same UUID name.
     */
    interface UrlParameters {
        String UUID = "uuid"; //系统传入的唯一标识   就是IMEI MAC等
        String USER_ID = "user_id"; //用户的唯一标识
        String MSG = "msg";
        String ANSWER = "answer"; //回答
        String STATUS = "status";
        String QUESTION = "question"; //问题列表
        String SIGN = "sign"; //签名用的
        String KEY = "key"; //用户ID  等效  USER_ID
        String FIELD = "field"; //需要搜索的字段
        String PUBLIC_KEY = "public_key"; //也是key  公钥
        String CHANNEL = "channel"; //渠道
        String EXPRESSION = "expression"; //表情
    }
    
    interface Model {
        int DEFAULT = 0; //默认模式
    }
    
    interface Chat {
        String CHAT_00_00 = "chat_00_00";
        String CHAT_01_00 = "chat_01_00";
        String CHAT_02_00 = "chat_02_00";
        String CHAT_03_00 = "chat_03_00";
        
    }
    
}
