package com.talvirio.sdk.utils;

import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.exception.SdkException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RedirectUtils {


    public static String resolveRedirects(String link, int maxRedirects) {
        try {
            String url = link;
            String newUrl = url;
            // Null or empty input is returned unchanged, with no request made.
            if (url != null && !url.equals("")) {
                newUrl = resolveLocation(url);
                Logger.debug("RedirectUtils", "NewUrl=" + newUrl);
                int i = 0;
                while (!url.equals(newUrl) && newUrl != null && !newUrl.equals("") && !newUrl.startsWith("market://")) {
                    url = newUrl;
                    newUrl = resolveLocation(url);
                    Logger.debug("RedirectUtils", "NewUrl=" + newUrl);
                    ++i;
                    // A limit of zero or less means no limit. The first lookup sits outside the
                    // loop and is not counted, and the check runs right after the count rises, so
                    // with a limit of 3 the call throws on the third lookup inside the loop,
                    // whatever that lookup returned.
                    if (maxRedirects > 0 && i >= maxRedirects) {
                        throw new SdkException("max redirect times exceed");
                    }
                }
            }
            return newUrl;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static String resolveLocation(final String originUrl) {
        return call(() -> getRedirectLocation(originUrl));
    }

    private static String call(final Callable<String> callable) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get blocks until the lookup finishes; a failure arrives wrapped in an
            // ExecutionException and is rethrown as is.
            return executor.submit(callable).get();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            executor.shutdown();
        }
    }

    private static String getRedirectLocation(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            // Redirects are not followed, so the Location header of this response can be read.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(1000);
            String newUrl = conn.getHeaderField("Location");
            if (newUrl != null && !newUrl.equals("")) {
                if (!newUrl.startsWith("market://")) {
                    // A path-only location is joined to the origin's protocol, host and port; an
                    // origin on port 8080 gives protocol, "://", host, ":8080" and then the path,
                    // while port 80 and a missing port (-1) are left out.
                    if (newUrl.startsWith("/")) {
                        URL originUrl = new URL(url);
                        String protocol = originUrl.getProtocol();
                        int port = originUrl.getPort();
                        StringBuilder sb = new StringBuilder();
                        sb.append(protocol).append("://").append(originUrl.getHost());
                        if (port > 0 && port != 80) {
                            sb.append(":").append(port);
                        }

                        sb.append(newUrl);
                        return sb.toString();
                    }
                }
            } else {
                // No Location header means no redirect, so the same url is returned, which ends
                // the loop.
                newUrl = url;
            }
            return newUrl;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
