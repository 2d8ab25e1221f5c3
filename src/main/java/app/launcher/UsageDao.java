package app.launcher;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/** Writes and reads the recorded launches (Database.usage()). */
@Dao
public interface UsageDao {
    @Insert
    void insert(LaunchRecord record);

    @Query("SELECT * FROM usage WHERE time BETWEEN :start AND :end ORDER BY time")
    List<LaunchRecord> between(long start, long end);

    // The item id of the component's newest launch at or after since.
    @Query("SELECT subId FROM usage WHERE packageName = :packageName AND className = :className"
            + " AND time >= :since ORDER BY time DESC LIMIT 1")
    Long lastUsed(String packageName, String className, long since);
}
