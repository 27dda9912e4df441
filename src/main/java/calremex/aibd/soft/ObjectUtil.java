/*
 * Runs parameterized SQL through DbUtils' QueryRunner on one connection borrowed from the Druid
 * pool when the object is built. Each write method and both query methods close that connection
 * when they finish, so one instance serves a single statement. Query results are mapped to beans
 * by matching column names to property names. The static clean method works apart from the pool,
 * on a fresh DriverManager connection from DbUtil.
 */
package calremex.aibd.soft;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;

public class ObjectUtil<T> {
    private Connection conn;

    public ObjectUtil() {
        try {
            // If borrowing fails, conn stays null after the trace is printed.
            conn = DruidConfig.getInstance().getConnection();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * @param sql        String类型的sql语句
     * @param parameters sql语句中占位符对应的参数值
     * @return int 操作的结果的数量
     */
    public int add(String sql, Object... parameters) {
        QueryRunner queryRunner = new QueryRunner();
        try {
            // Returns the affected row count; the finally block closes the connection after the
            // count is computed but before it is returned, and a SQLException yields 0.
            return queryRunner.update(this.conn, sql, parameters);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            DbUtil.closeConnection(conn);
        }
        return 0;
    }

    /**
     * @param sql        String类型的sql语句
     * @param parameters sql语句中占位符对应的参数值
     * @return int 操作的结果的数量
     */
    public int delete(String sql, Object... parameters) {
        QueryRunner queryRunner = new QueryRunner();
        try {
            return queryRunner.update(this.conn, sql, parameters);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            DbUtil.closeConnection(conn);
        }
        return 0;
    }

    /**
     * 执行修改数据库的操作
     *
     * @param sql        String类型的sql语句
     * @param parameters sql语句中占位符对应的参数值
     * @return int 操作的结果的数量
     */
    public int update(String sql, Object... parameters) {
        QueryRunner queryRunner = new QueryRunner();
        try {
            return queryRunner.update(this.conn, sql, parameters);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            DbUtil.closeConnection(conn);
        }
        return 0;
    }

    /**
     * 动态的根据数据库的字段查询实体类
     *
     * @param sql        String类型的sql语句
     * @param clz        需要转换的类
     * @param parameters 需要传入的参数值
     * @param <T>        实体类模板
     * @return 实体类
     */
    public <T> T getOne(String sql, Class<T> clz, Object... parameters) {
        QueryRunner queryRunner = new QueryRunner();
        T t = null;
        try {
            // BeanHandler maps only the first row, giving null when the query returns none; on
            // SQLException t also stays null.
            t = queryRunner.query(conn, sql, new BeanHandler<T>(clz), parameters);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        DbUtil.closeConnection(conn);
        return t;
    }

    /**
     * 根据字段类型动态查询实体列表
     *
     * @param sql
     * @param tClass
     * @param parameters
     * @param <T>
     * @return 实体类的列表
     */
    public <T> List<T> getList(String sql, Class<T> tClass, Object... parameters) {

        QueryRunner queryRunner = new QueryRunner();
        List<T> tList = null;
        try {
            // BeanListHandler builds one bean per row, giving an empty list when there are no
            // rows, while an error leaves tList null.
            tList = queryRunner.query(conn, sql, new BeanListHandler<>(tClass), parameters);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        DbUtil.closeConnection(conn);
        return tList;
    }

    /**
     * 根据表名清空表中数据
     *
     * @param tableName
     */
    public static void clean(String tableName) {
        Connection conn = DbUtil.getConnection();
        QueryRunner queryRunner = new QueryRunner();
        try {
            // Removes every row, since the statement has no WHERE clause; exceptions are printed
            // and the connection is still closed in finally.
            queryRunner.update(conn, "DELETE FROM " + tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            DbUtil.closeConnection(conn);
        }

    }
}
