package app.media;

public class CardMedia extends ShareMedia {
    public String cardId;

    public String cardExt;

    public String cardSignature;

    public String getCardId() {
        return this.cardId;
    }

    public String getCardSignature() {
        return this.cardSignature;
    }

    public String getCardExt() {
        return this.cardExt;
    }

    /**
     * The url argument is not stored, so getUrl() returns the empty default.
     */
    public CardMedia(String url, String cardId, String cardExt, String sign) {
        this.cardId = cardId;
        this.cardExt = cardExt;
        this.cardSignature = sign;
    }
}
