package com.talrarex.suspendedball;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.talrarex.suspendedball";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xbh";
    public static final int VERSION_CODE = 88;
    public static final String VERSION_NAME = "2.0.7.21.27";

    public static final String codeVersion = "4fd8632";

    public static final String buildTime = "190930";

    public static final String buildType = "R";

    public static final String apkName = "XbhBall";

    public static final String applicationId = "com.talrarex.suspendedball";

    public static final String versionName = "2.0.7.21.27";

    public static final String minSdkVersion = "23";

    public static final String targetSdkVersion = "27";

    public static final String gitBranch = "* develop-h811-commonedu      4fd8632 [origin/develop-h811-commonedu] \u3010\u8bcd\u6761\u4fee\u6539\ufffd?\ufffd\u4fee\u590d\u90e8\u5206\u7ffb\u8bd1\u8bcd\u6761\u9519\u8bef\u7684\u95ee\u9898|  develop-m648-common         c38bced [origin/develop-m648-common] \u3010bug\u4fee\u590d\u3011ID1026417\u3011\u7f57\u76d8\u79fb\u52a8\u5230\u684c\u9762\u8fb9\u7f18\u65f6\u51fa\u73b0\ufffd?\ufffd\u4f20\u73b0\u8c61|  fae-h811-common             2e462dd \u3010bug\u4fee\u590d\u3011\u4fee\u590d\u7ed1\u5b9a\u4e2d\u95f4\u4ef6\u670d\u52a1\u65f6\u4f1a\u6982\u7387\u6027\u51fa\u73b0DeadObjectException\u7684\u95ee\ufffd? \u4fee\u6539\u539f\u56e0\uff1a\u7ed1\u5b9a\u4e2d\u95f4\u4ef6\u5931\u8d25\uff0c\u4f1a\u5bfc\u81f4\u70b9\u51fb\u5207\u6362OPS\u901a\u9053\u5931\u8d25\uff0c\u4ee5\u53ca\ufffd?\ufffd\u4f20\u63a5\u53e3\u8c03\u7528\u5931\u8d25 \u4fee\u6539\u65b9\u5f0f\uff1a\u68c0\u6d4b\u8fdc\u7aef\u670d\u52a1\u8fd4\u56de\u7684\u4ee3\u7406\u5bf9\u8c61\u662f\u5426\u662f\u5b58\u6d3b\u72b6\u6001\uff0c\u82e5\u4e0d\u5b58\u6d3b\uff0c\u5219\u91cd\u65b0\u5efa\u7acb\u7ed1\u5b9a\u8fde\u63a5|  fae-m648-common             c1d072b \u3010\u6dfb\u52a0\u6ce8\u91ca\ufffd?\ufffd\u7f57\u76d8\u5ba2\u5236\u5316\u53c2\u6570\u548c\u4f7f\u7528\u8bf4\ufffd?|  feature-STORY-1033156       a736e06 \u3010\u4ee3\u7801\u4f18\u5316\ufffd?\ufffdsp\u5de5\u5177\u7c7b\u4f18\ufffd?|  h811-feature-BUG-1026417    477471e \u3010bug\u4fee\u590d\u3011\ufffd?\ufffdID1026417\u3011\u7f57\u76d8\u79fb\u52a8\u5230\u684c\u9762\u8fb9\u7f18\u65f6\u51fa\u73b0\ufffd?\ufffd\u4f20\u73b0\u8c61|  h811-feature-STORY-1034369  e73c508 \u3010\u9700\u6c42\u5b9e\u73b0\ufffd?\ufffd\ufffd?\ufffdID1034369\u3011\u7f57\u76d8\u6539\u4e3a\u62ac\u624b\u540e\u6267\u884c\u64cd\u4f5c|  h811_common_develop_2019dev 43a2bff [origin/h811_common_develop_2019dev] \u3010\u4e2d\u95f4\u4ef6\u3011\u4fee\u6b63\u4e2d\u95f4\u4ef6\u7ed1\u5b9a\u65b9\u5f0f \u7ee7\u627fApiApplication|  m648-feature-BUG-1026417    c38bced \u3010bug\u4fee\u590d\u3011ID1026417\u3011\u7f57\u76d8\u79fb\u52a8\u5230\u684c\u9762\u8fb9\u7f18\u65f6\u51fa\u73b0\ufffd?\ufffd\u4f20\u73b0\u8c61|  master                      c1d072b [origin/master] \u3010\u6dfb\u52a0\u6ce8\u91ca\ufffd?\ufffd\u7f57\u76d8\u5ba2\u5236\u5316\u53c2\u6570\u548c\u4f7f\u7528\u8bf4\ufffd?|  master-h811-commonedu       2e462dd [origin/master-h811-commonedu] \u3010bug\u4fee\u590d\u3011\u4fee\u590d\u7ed1\u5b9a\u4e2d\u95f4\u4ef6\u670d\u52a1\u65f6\u4f1a\u6982\u7387\u6027\u51fa\u73b0DeadObjectException\u7684\u95ee\ufffd? \u4fee\u6539\u539f\u56e0\uff1a\u7ed1\u5b9a\u4e2d\u95f4\u4ef6\u5931\u8d25\uff0c\u4f1a\u5bfc\u81f4\u70b9\u51fb\u5207\u6362OPS\u901a\u9053\u5931\u8d25\uff0c\u4ee5\u53ca\ufffd?\ufffd\u4f20\u63a5\u53e3\u8c03\u7528\u5931\u8d25 \u4fee\u6539\u65b9\u5f0f\uff1a\u68c0\u6d4b\u8fdc\u7aef\u670d\u52a1\u8fd4\u56de\u7684\u4ee3\u7406\u5bf9\u8c61\u662f\u5426\u662f\u5b58\u6d3b\u72b6\u6001\uff0c\u82e5\u4e0d\u5b58\u6d3b\uff0c\u5219\u91cd\u65b0\u5efa\u7acb\u7ed1\u5b9a\u8fde\u63a5|  master-m648-common          c1d072b [origin/master-m648-common] \u3010\u6dfb\u52a0\u6ce8\u91ca\ufffd?\ufffd\u7f57\u76d8\u5ba2\u5236\u5316\u53c2\u6570\u548c\u4f7f\u7528\u8bf4\ufffd?";

}
