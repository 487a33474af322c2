package app.listeners;

/** One page of the full-screen gallery: type 0 an image (asset path and category title), 1 an ad. */
public final class ParamSet {
    public final int type;
    public final String assetName;
    public final String title;

    public ParamSet(int type, String assetName, String title) {
        this.type = type;
        this.assetName = assetName;
        this.title = title;
    }
}
