/*
 * Runs the database helpers against a live person table. createTable makes the table once per
 * class, and emptyTable clears it through ObjectUtil.clean before each test. Each test then seeds
 * rows with ObjectUtil.add and checks the results either through ObjectUtil's own readers or
 * through names, which reads the table directly with QueryRunner. Person is the bean that getOne
 * and getList are expected to fill from the id and name columns.
 */
package calremex.aibd.soft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ColumnListHandler;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.druid.pool.DruidPooledConnection;

/**
 * One test a job of shared/JOBS.md, then the error paths they rest on, against the MariaDB that
 * db.properties names.
 */
public class JobsTest {
    /**
     * Public, static, with an implicit no-argument constructor and getter and setter pairs named
     * after the id and name columns, which the mapping tests expect to be filled.
     */
    public static class Person {
        private int id;
        private String name;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    /**
     * Parameters bind id first, then name; id is the primary key, so inserting the same id twice
     * fails, which the failure test relies on.
     */
    private static final String INSERT = "INSERT INTO person (id, name) VALUES (?, ?)";

    @BeforeClass
    public static void createTable() throws SQLException {
        Connection conn = DbUtil.getConnection();
        // IF NOT EXISTS lets repeated runs reuse the table, and rows left from earlier runs are
        // removed by emptyTable.
        new QueryRunner().update(conn, "CREATE TABLE IF NOT EXISTS person (id INT PRIMARY KEY, name VARCHAR(50))");
        DbUtil.closeConnection(conn);
    }

    @Before
    public void emptyTable() {
        // Clearing before each test, not after, means every test starts with an empty table even
        // when the previous one stopped midway.
        ObjectUtil.clean("person");
    }

    private static List<String> names() throws SQLException {
        Connection conn = DbUtil.getConnection();
        try {
            // ORDER BY id gives a fixed order for list comparisons, and the finally block closes
            // the connection even when the query throws.
            return new QueryRunner().query(conn, "SELECT name FROM person ORDER BY id", new ColumnListHandler<String>());
        } finally {
            DbUtil.closeConnection(conn);
        }
    }

    private static void insertAnnBobCy() {
        new ObjectUtil<>().add(INSERT, 1, "Ann");
        new ObjectUtil<>().add(INSERT, 2, "Bob");
        new ObjectUtil<>().add(INSERT, 3, "Cy");
    }

    @Test
    public void settingsAreReadFromDbProperties() {
        assertTrue(PropertiesUtil.getProperties().stringPropertyNames()
                .containsAll(Arrays.asList("driverClassName", "url", "username", "password")));
        assertEquals("backend", PropertiesUtil.getProperty("username"));
    }

    @Test
    public void plainConnectionWorksAndIsClosed() throws SQLException {
        Connection conn = DbUtil.getConnection();
        assertTrue(conn.isValid(2));
        DbUtil.closeConnection(conn);
        assertTrue(conn.isClosed());
    }

    @Test
    public void pooledConnectionIsHandedBackOnClose() throws SQLException {
        // The test expects that closing a pooled connection returns its physical connection to the
        // pool, so the next borrow gets that same one back.
        assertSame(DruidConfig.getInstance(), DruidConfig.getInstance());
        DruidPooledConnection first = DruidConfig.getInstance().getConnection();
        assertTrue(first.isValid(2));
        Connection physical = first.getConnection();
        first.close();
        DruidPooledConnection second = DruidConfig.getInstance().getConnection();
        assertSame(physical, second.getConnection());
        second.close();
    }

    @Test
    public void addUpdateDeleteCountRows() throws SQLException {
        assertEquals(1, new ObjectUtil<>().add(INSERT, 1, "Ann"));
        assertEquals(1, new ObjectUtil<>().add(INSERT, 2, "Bob"));
        // The update has no WHERE clause, so it renames both rows and reports 2; deleting id 1
        // then leaves only Bea.
        assertEquals(2, new ObjectUtil<>().update("UPDATE person SET name = ?", "Bea"));
        assertEquals(1, new ObjectUtil<>().delete("DELETE FROM person WHERE id = ?", 1));
        assertEquals(Collections.singletonList("Bea"), names());
    }

    @Test
    public void getOneMapsTheFirstMatchingRow() {
        insertAnnBobCy();
        // id > 1 matches rows 2 and 3, and ascending order puts Bob (id 2) first.
        Person person = new ObjectUtil<>().getOne("SELECT id, name FROM person WHERE id > ? ORDER BY id", Person.class, 1);
        assertEquals(2, person.getId());
        assertEquals("Bob", person.getName());
    }

    @Test
    public void getListMapsEveryMatchingRowInOrder() {
        insertAnnBobCy();
        // id < 3 matches ids 1 and 2, and descending order gives Bob, then Ann.
        List<Person> people = new ObjectUtil<>().getList("SELECT id, name FROM person WHERE id < ? ORDER BY id DESC", Person.class, 3);
        assertEquals(2, people.size());
        assertEquals("Bob", people.get(0).getName());
        assertEquals(1, people.get(1).getId());
    }

    @Test
    public void cleanEmptiesTheTable() throws SQLException {
        insertAnnBobCy();
        ObjectUtil.clean("person");
        assertEquals(Collections.emptyList(), names());
    }

    @Test
    public void failuresAndMissesGiveZeroNullOrEmpty() {
        new ObjectUtil<>().add(INSERT, 1, "Ann");
        // The duplicate key is expected to yield 0 rather than an exception.
        assertEquals(0, new ObjectUtil<>().add(INSERT, 1, "Ann"));
        assertNull(new ObjectUtil<>().getOne("SELECT id, name FROM person WHERE id = ?", Person.class, 9));
        assertEquals(Collections.emptyList(), new ObjectUtil<>().getList("SELECT id, name FROM person WHERE id = ?", Person.class, 9));
        // Passes as long as closing a null connection does not throw.
        DbUtil.closeConnection(null);
    }
}
