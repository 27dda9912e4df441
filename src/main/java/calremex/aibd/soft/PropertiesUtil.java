/*
 * Reads db.properties from the classpath root as UTF-8, loading the file anew on every call, so
 * getProperty reparses it for each key.
 */
package calremex.aibd.soft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.Properties;

public class PropertiesUtil {
    public static String getProperty(String key){
        return getProperties().getProperty(key);
    }

    public static Properties getProperties(){
        Properties pro = new Properties();
        try (InputStream fallbackStream = Object.class.getResourceAsStream("/db.properties");
             InputStream preferredStream = PropertiesUtil.class.getResourceAsStream("/db.properties")) {
            // The stream found through this class is preferred; if both lookups return null,
            // creating the reader fails and an empty Properties is returned.
            pro.load(new InputStreamReader(Optional.ofNullable(preferredStream).orElse(fallbackStream), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pro;
    }

}
