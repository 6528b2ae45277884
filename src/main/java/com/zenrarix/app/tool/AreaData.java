package com.zenrarix.app.tool;

import java.util.HashMap;
import java.util.Map;

// Province list as a JSON string, plus city and area lookup maps.
public class AreaData {
    /**
     * The JSON uses single quotes, which strict JSON parsers reject, so it needs a lenient parser.
     * Each entry pairs a numeric string Value with a Name, for example '3' with 河北省.
     */
    public static String province = "{'result':'success','data':[{'Value':'1','Name':'北京市'}," +
            "{'Value':'2','Name':'天津市'},{'Value':'3','Name':'河北省'},{'Value':'4','Name':'山西省'},{'Value':'5','Name':'内蒙古自治区'}," +
            "{'Value':'6','Name':'辽宁省'},{'Value':'7','Name':'吉林省'},{'Value':'8','Name':'黑龙江省'},{'Value':'9','Name':'上海市'}," +
            "{'Value':'10','Name':'江苏省'},{'Value':'11','Name':'浙江省'},{'Value':'12','Name':'安徽省'},{'Value':'13','Name':'福建省'}," +
            "{'Value':'14','Name':'江西省'},{'Value':'15','Name':'山东省'},{'Value':'16','Name':'河南省'},{'Value':'17','Name':'湖北省'}," +
            "{'Value':'18','Name':'湖南省'},{'Value':'19','Name':'广东省'},{'Value':'20','Name':'广西壮族自治区'},{'Value':'21','Name':'海南省'}," +
            "{'Value':'22','Name':'重庆市'},{'Value':'23','Name':'四川省'},{'Value':'24','Name':'贵州省'},{'Value':'25','Name':'云南省'}," +
            "{'Value':'26','Name':'西藏自治区'},{'Value':'27','Name':'陕西省'},{'Value':'28','Name':'甘肃省'},{'Value':'29','Name':'青海省'}," +
            "{'Value':'30','Name':'宁夏回族自治区'},{'Value':'31','Name':'新疆维吾尔自治区'}]}";
    /**
     * Created empty here, and no code in this class fills it. It is a public static mutable field,
     * so any caller can change what every other caller sees.
     */
    public static Map<String, String> cities = new HashMap<>();
    public static Map<String, String> areas = new HashMap<>();

}
