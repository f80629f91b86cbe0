/*
 * Pairs each way of assigning an employment to a post with its code, its Chinese display name and
 * the name of the post field it uses; getPostFieldForId turns a stored code into that field name.
 */
package kd.tsc.tsrbd.common.enums;

/**
 * 任职到岗位分配方式枚举类
 */
public enum PostAssignModeEnum {
    PEJOB("1", "任职到职位", "pejob"),
    PEPOSITION("2", "任职到岗位", "peposition"),
    PESTDPOSITION("3", "任职到标准岗位", "pestdposition");

    private String code;
    private String name;
    private String postField;

    PostAssignModeEnum(String code, String name, String postField) {
        this.code = code;
        this.name = name;
        this.postField = postField;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPostField() {
        return postField;
    }

    /**
     * Unknown codes such as "9" fall back to PEPOSITION's "peposition". A null code throws
     * NullPointerException, because a switch on a String reads the value before matching.
     */
    public static String getPostFieldForId(String code) {
        switch(code){
            case "1":
                return PEJOB.getPostField();
            case "2":
                return PEPOSITION.getPostField();
            case "3":
                return PESTDPOSITION.getPostField();
        }
        return PEPOSITION.getPostField();
    }
}
