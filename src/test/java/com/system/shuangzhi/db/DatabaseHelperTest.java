/*
 * Checks under Robolectric that DatabaseHelper stores LineBean rows through an ORMLite Dao and
 * reads them back, that the database file named DATABASE_NAME then exists, and that onUpgrade
 * empties the line table but leaves it usable.
 */
package com.system.shuangzhi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;
import com.system.shuangzhi.entity.LineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local line table in bc.db. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	/**
	 * Builds an unsaved line with only code and name, the two persisted columns.
	 */
	static LineBean line(String code, String name) {
		LineBean line = new LineBean();
		line.code = code;
		line.name = name;
		return line;
	}

	@Test
	public void storesAndReadsBackALine() throws Exception {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		Dao<LineBean, Void> dao = helper.getDao(LineBean.class);
		dao.create(line("L01", "上海-南京"));
		LineBean read = dao.queryForAll().get(0);
		assertEquals("L01", read.code);
		assertEquals("上海-南京", read.name);
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DATABASE_NAME).exists());
	}

	@Test
	public void upgradeEmptiesTheTable() throws Exception {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		Dao<LineBean, Void> dao = helper.getDao(LineBean.class);
		dao.create(line("L02", "北京-天津"));
		// Upgrades from version 1 to 2 on the live connection: the row made just before must be
		// gone, and the insert that follows must still work, so the table must still exist after
		// the upgrade.
		helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
		assertEquals(0, dao.countOf());
		dao.create(line("L03", "上海-杭州"));
		assertEquals(1, dao.countOf());
	}
}
