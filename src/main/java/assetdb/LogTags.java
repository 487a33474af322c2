package assetdb;

/**
 * Log tag of the asset database copy.
 */
public final class LogTags {
    public static final String TAG = "AssetDatabase";
}
