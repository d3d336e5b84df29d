package mtopsdk.mtop.domain;

/** Stand-in for the gateway SDK's response JSON formats. */
public enum JsonTypeEnum {
    JSON("json"), ORIGINALJSON("originaljson");

    private final String jsonType;

    JsonTypeEnum(String jsonType) {
        this.jsonType = jsonType;
    }

}
