package lib.api.model;

/** A Facebook page the user manages: id, name and its page access token. */
public class FanPage {
    private String id;
    private String name;
    private String accesstoken;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAccesstoken() {
        return accesstoken;
    }
    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }
}
