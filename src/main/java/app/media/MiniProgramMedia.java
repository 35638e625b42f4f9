/*
 * Share payload for a mini program: the url goes to ShareMedia, and it adds a user name, a path,
 * an int type, and forward and share-ticket flags, each exposed through plain getters and setters.
 */
package app.media;

public class MiniProgramMedia extends ShareMedia {

    public boolean disableForward;

    public String userName;

    public String path;

    public int type;

    public boolean withShareTicket;

    public boolean isDisableForward() {
        return this.disableForward;
    }

    public void setDisableForward(boolean disableForward) {
        this.disableForward = disableForward;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    /**
     * The added fields start at null, false or 0 until their setters are called.
     */
    public MiniProgramMedia(String url) {
        super(url);
    }

}
