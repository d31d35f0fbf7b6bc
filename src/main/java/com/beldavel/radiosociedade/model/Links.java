/*
 * Maps the ORMLite links table, whose only column is an id the database generates on insert.
 */
package com.beldavel.radiosociedade.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "links")
public class Links {

	@DatabaseField(generatedId = true)
	private int id;

	public Links() {
	}
}
