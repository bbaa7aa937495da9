// Stand-in settings: where the news REST API and the S3 bucket are, so a run can point them at LocalServer.
package sk.branovan.stubs;

public final class StubSettings {
    /** Read by BranovanNewsRetriever (default http://tv.example/json/minevel/). */
    public static final String NEWS_ENDPOINT = "branovan.news.endpoint";
    public static final String S3_BUCKET = "branovan.s3.bucket";

    private StubSettings() {
    }

    /** The public bucket URL, ending with '/'; defaults to the URL the activities name. */
    public static String s3BucketUrl() {
        return System.getProperty(S3_BUCKET, "https://s3-eu-west-1.amazonaws.com/assets.example/");
    }
}
