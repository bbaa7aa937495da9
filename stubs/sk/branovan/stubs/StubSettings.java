// Stand-in settings: where the news REST API and the S3 bucket are, so a run can point them at LocalServer.
package sk.branovan.stubs;

public final class StubSettings {
    /** Read by BranovanNewsRetriever (default http://tv.example/json/minevel/). */
    public static final String NEWS_ENDPOINT = "branovan.news.endpoint";
    public static final String S3_BUCKET = "branovan.s3.bucket";
    /** The bucket URL the activities name; the data files write their images' URLs with it. */
    public static final String DEFAULT_S3_BUCKET = "https://s3-eu-west-1.amazonaws.com/assets.example/";

    private StubSettings() {
    }

    /** The public bucket URL, ending with '/'; defaults to the URL the activities name. */
    public static String s3BucketUrl() {
        return System.getProperty(S3_BUCKET, DEFAULT_S3_BUCKET);
    }

    /** A data file's text with its bucket URLs pointed at the bucket the settings name. */
    public static String pointAtBucket(String data) {
        return data.replace(DEFAULT_S3_BUCKET, s3BucketUrl());
    }
}
