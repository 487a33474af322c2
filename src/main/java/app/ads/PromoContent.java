package app.ads;

/**
 * One premium promo for PromoDialog: an image, a title, the body text, the subscribe button's
 * text and the cancel button's text. subtitle stays null, so the headline keeps its layout text.
 */
public final class PromoContent {
    public final int imageRes;
    public final String title;
    public final String subtitle;
    public final String description;
    public final String buttonText;
    public final String cancelText;

    public PromoContent(int imageRes, String title, String description, String buttonText, String cancelText) {
        this.imageRes = imageRes;
        this.title = title;
        this.subtitle = null;
        this.description = description;
        this.buttonText = buttonText;
        this.cancelText = cancelText;
    }
}
