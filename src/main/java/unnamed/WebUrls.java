/*
 * Builds the application's web addresses. Most of them start from the configured website server
 * plus a slash and append a page path. getUpdateUrl adds product and version query parameters.
 * getSupportUrl fills an HttpForm with product, licence, operating system and Java details before
 * building it. Only getWebAppUrl uses buildBaseUrl.
 */
package unnamed;

import java.util.HashMap;

public final class WebUrls
{
    private static StringBuilder buildBaseUrl(boolean withWww)
    {
        StringBuilder url = new StringBuilder("https://");

        if (withWww)
            url.append("www");

        return url;
    }

    public static String getWebsiteUrl()
    {
        // The configured server value is used as given, and the trailing slash lets the other
        // methods append paths directly, as in server + "/" + "store".
        StringBuilder url;
        (url = new StringBuilder(AppOptions.websiteServer.value)).append("/");
        return url.toString();
    }

    public static String getUpdateUrl(String version)
    {
        StringBuilder url;
        (url = new StringBuilder(getWebsiteUrl())).append("updates.php?product=");
        // The result has the form server/updates.php?product=ID&version=VERSION, with the version
        // text appended as given.
        url.append(AppInfo.current.getProductId());
        url.append("&version=");
        url.append(version);
        return url.toString();
    }

    public static String getContactUrl()
    {
        StringBuilder url;
        (url = new StringBuilder(getWebsiteUrl())).append("contact-us");
        return url.toString();
    }

    public static String getDownloadUrl()
    {
        StringBuilder url;
        (url = new StringBuilder(getWebsiteUrl())).append("download");
        return url.toString();
    }

    public static String getStoreUrl()
    {
        StringBuilder url;
        (url = new StringBuilder(getWebsiteUrl())).append("store");
        return url.toString();
    }

    public static String getSupportUrl(AppContext context)
    {
        HttpForm form = new HttpForm("Vendor Customer Support", getContactUrl(), "", "",
                FormConstants.DEFAULT);
        HashMap parameters;
        (parameters = new HashMap<>()).put("tab", "support");
        parameters.put("product", AppInfo.current.getName());
        parameters.put("productversion", AppInfo.current.getVersion());
        String licenseCode;

        // The licence code is sent only when elementHash is set. A context with a licence and an
        // unrestricted type gives the formatted hash when hydrogenEnabled is on, and "SITE
        // LICENSE" otherwise. Failing that condition, a trial gives "TRIAL", and every other case
        // sends an empty code.
        if (LicenseLoader.elementHash != null)
        {
            licenseCode = "";

            if ((context != null) && (context.getLicense() != null) &&
                    LicenseType.fromCode().isUnrestricted())
                if (LicenseLoader.hydrogenEnabled)
                    licenseCode = Formats.formatCode(LicenseLoader.elementHash);
                else
                    licenseCode = "SITE LICENSE";
            else if (LicenseType.fromCode() == LicenseType.TRIAL)
                licenseCode = "TRIAL";

            parameters.put("licensecode", licenseCode);
        }

        parameters.put("os", System.getProperty("os.name"));
        // On Linux the distribution name comes before the OS version, joined by " - "; elsewhere
        // only os.version is sent.
        StringBuilder osVersion;
        (osVersion = new StringBuilder()).append(DebugFlags.isLinux ? DebugFlags.linuxDistribution + " - " : "");
        osVersion.append(System.getProperty("os.version"));
        parameters.put("osversion", osVersion.toString());
        // The Java details are the VM name and the Java version joined by " - ".
        StringBuilder javaVersion;
        (javaVersion = new StringBuilder()).append(System.getProperty("java.vm.name"));
        javaVersion.append(" - ");
        javaVersion.append(System.getProperty("java.version"));
        parameters.put("javaversion", javaVersion.toString());
        form.setParameters(parameters);
        return form.build();
    }

    public static String getWebAppUrl()
    {
        StringBuilder url;
        (url = buildBaseUrl(false)).append("web.product.example/");
        return url.toString();
    }
}
