/*
 * Opens plain JDBC connections with DriverManager, outside the Druid pool, using the driver, URL
 * and credentials read from db.properties once at class load, and closes them quietly through
 * DbUtils.
 */
package calremex.aibd.soft;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.dbutils.DbUtils;

public class DbUtil {
    /**
     * 连接相关配置
     */
    private final static String driverClassName = PropertiesUtil.getProperty("driverClassName");
    private final static String url = PropertiesUtil.getProperty("url");
    private final static String username = PropertiesUtil.getProperty("username");
    private final static String password = PropertiesUtil.getProperty("password");

    /**
     * 获取连接对象
     *
     * @return Connection连接
     */
    public static Connection getConnection() {
        Connection conn = null;
        // Registers the driver class before DriverManager looks it up; on SQLException the stack
        // trace is printed and null is returned.
        DbUtils.loadDriver(driverClassName);
        try {
            conn = DriverManager.getConnection(url, username, password);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * 关闭连接
     *
     * @param conn 需要被关闭的连接对象
     */
    public static void closeConnection(Connection conn) {
        // Null is skipped, so a failed getConnection result can be passed straight in.
        if (conn != null) {
            try {
                DbUtils.close(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
