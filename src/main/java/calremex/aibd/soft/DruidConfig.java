/*
 * Holds one Druid connection pool, built in a static initializer from every key in db.properties,
 * and hands out pooled connections through a lazily created singleton. The pool is static, so it
 * exists once the class loads, before getInstance is first called; the instance itself carries no
 * state.
 */
package calremex.aibd.soft;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceFactory;
import com.alibaba.druid.pool.DruidPooledConnection;

import java.sql.SQLException;
import java.util.Properties;

public class DruidConfig {
    /**
     * com.alibaba.druid.pool.DruidDataSource
     */
    private static DruidDataSource druidDataSource = null;

    static {
        Properties druidProperties = PropertiesUtil.getProperties();
        try {
            // If the factory throws, the trace is printed and the pool stays null, so later
            // getConnection calls fail rather than class loading.
            druidDataSource = (DruidDataSource) DruidDataSourceFactory.createDataSource(druidProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 单例对象
     */
    private static volatile DruidConfig instance = null;

    /**
     * getInstance方法获取单例对象
     * 双重检查保证至多一次的实例化
     *
     * @return 单例
     */
    public static DruidConfig getInstance() {
        if (null == instance) {
            synchronized (DruidConfig.class) {
                if (null == instance) {
                    instance = new DruidConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 私有化构造方法
     */
    private DruidConfig() {

    }

    /**
     * 从连接池中获取连接对象
     *
     * @return com.alibaba.druid.pool.DruidPooledConnection 连接对象
     * @throws SQLException 获取连接失败时抛出
     */
    public DruidPooledConnection getConnection() throws SQLException {
        // Borrows from the shared pool; closing the returned connection hands it back.
        return druidDataSource.getConnection();
    }

}
