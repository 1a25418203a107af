/*
 * Builds a signed request string: buildQueryParams URL-encodes header and parameter pairs into
 * "name=value" strings, joinParams sorts them and joins them with "&", and hmacSha1Sign signs the
 * joined string with HMAC-SHA1 and returns it Base64-encoded. urlEncode and encodeBase64 are the
 * shared encoding helpers. No state is kept between calls.
 */
package app.log;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

    /**
     * Header pairs are added whatever their value, but parameter pairs only when the value is
     * non-empty. Order follows each map's iteration order, which joinParams later replaces by
     * sorting.
     */
    public static List<String> buildQueryParams(Map<String, String> headers, Map<String, String> params) {
        List<String> queries = new ArrayList<>();

        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (Iterator it = keys.iterator(); it.hasNext();) {
                String name = (String) it.next();
                String value = headers.get(name);
                queries.add(urlEncode(name) + "=" + urlEncode(value));
            }
        }

        if (params != null) {
            Set<String> keys = params.keySet();
            for (Iterator it = keys.iterator(); it.hasNext();) {
                String name = (String) it.next();
                String value = params.get(name);
                if(TextUtils.isEmpty(value)){
                    continue;
                }
                queries.add(urlEncode(name) + "=" + urlEncode(value));
            }
        }
        return queries;
    }

    /**
     * Plain String order is case-sensitive, so uppercase sorts before lowercase: "B=1" comes
     * before "a=1".
     */
    public static class KeyComparator implements Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }

    /**
     * Sorts the given list in place by the whole "name=value" string, then joins with "&". For
     * example, ["b=2", "a=1"] becomes "a=1&b=2", and an empty list gives "".
     */
    public static String joinParams(List<String> params){
        String signString = "";
        Collections.sort(params, new KeyComparator());

        for (int i = 0; i < params.size(); i++) {
            signString += params.get(i);
            if (i != params.size() -1) {
                signString += "&";
            }
        }
        return signString;
    }


    public static String hmacSha1Sign(String accessKeySecret, String signString) {
        byte[] signData = null;
        String signature = "";

        try {
            // The signing key is the secret followed by "&". Both the key and the data use the
            // platform default charset.
            String key = accessKeySecret + "&";
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            signData = mac.doFinal(signString.getBytes());
            signature = new String(encodeBase64(signData));

        } catch (Exception e) {
            // Any failure is only printed, so the caller gets an empty string instead of an
            // exception.
            SignatureException signatureException = new SignatureException("Failed to generate HMAC : " + e.getMessage());
            signatureException.printStackTrace();
        }
        return signature;
    }

    public static String encodeBase64(byte[] bytes) throws UnsupportedEncodingException {
        // Null or empty input gives null, not an empty string.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        byte[] encodedBytes = android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP);
        String encodedString =  new String(encodedBytes);

        return encodedString;
    }

    public static String urlEncode(String value) {
        try {
            // URLEncoder does form encoding, and the replacements turn it into percent-encoding:
            // "a b*~" encodes to "a+b*%7E" and ends as "a%20b%2A~". A literal "+" in the input is
            // already "%2B" at this point, so it is not changed.
            value = URLEncoder.encode(value, "UTF-8");
            value = value.replace("+", "%20");
            value = value.replace("*", "%2A");
            value = value.replace("%7E", "~");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }
}
