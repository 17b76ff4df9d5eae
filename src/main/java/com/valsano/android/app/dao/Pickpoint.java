/*
 * Maps one row of the PICKPOINT SQLite table to a mutable Java object and back, and runs the
 * insert, update, delete and select statements for that table. Each column has a name constant and
 * an ordinal constant. The ordinal is the column's index in the generic DbRecord accessors and its
 * position in the SELECT lists, and for the columns after _id it is also the 1-based bind position
 * in the INSERT and UPDATE statements. The database assigns _id during insert, and update needs
 * that _id, so a new row must be inserted before it can be updated. Delete and selectOne look rows
 * up by pickpoint_id, not by _id.
 */
package com.valsano.android.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.landetia.sqlite_annotations.DbRecord;

import java.io.Serializable;

/**
 * Each instance holds the values of one row. Fields start out null, except pickpointId, which is a
 * primitive and defaults to 0, and they change only through the constructors, the chained setters,
 * setValueAsString, or the id assignment in insert.
 */
@SuppressWarnings("unused")
public class Pickpoint implements Serializable, DbRecord {
	/** The table name associated with this DbRecord object */
	public static final String TABLE_NAME = "PICKPOINT";            /** Field enumeration */
	/**
	 * Ordinals run from 0 to 14 without gaps, in the same order as the SELECT column lists and the
	 * full constructor. getCardinality returns 15 on that basis, and the range check message in
	 * each switch assumes [0, 14]. Adding a column means extending every switch, both SQL column
	 * lists and the constructor in the same order.
	 */
	public static final int _ID_ORDINAL = 0;
	public static final String _ID = "_id";
	public static final int PICKPOINT_ID_ORDINAL = 1;
	public static final String PICKPOINT_ID = "pickpoint_id";
	public static final int TITLE_ORDINAL = 2;
	public static final String TITLE = "title";
	public static final int FIRSTNAME_ORDINAL = 3;
	public static final String FIRSTNAME = "firstname";
	public static final int LASTNAME_ORDINAL = 4;
	public static final String LASTNAME = "lastname";
	public static final int COMPANY_ORDINAL = 5;
	public static final String COMPANY = "company";
	public static final int STREET_ORDINAL = 6;
	public static final String STREET = "street";
	public static final int ZIP_ORDINAL = 7;
	public static final String ZIP = "zip";
	public static final int CITY_ORDINAL = 8;
	public static final String CITY = "city";
	public static final int COUNTRY_ORDINAL = 9;
	public static final String COUNTRY = "country";
	public static final int FOREIGNID_ORDINAL = 10;
	public static final String FOREIGNID = "foreignid";
	public static final int ACTIVE_ORDINAL = 11;
	public static final String ACTIVE = "active";
	public static final int EMAIL_ORDINAL = 12;
	public static final String EMAIL = "email";
	public static final int PHONE_ORDINAL = 13;
	public static final String PHONE = "phone";
	public static final int MAINTENANCE_ORDINAL = 14;
	public static final String MAINTENANCE = "maintenance";
	/**
	 * Null until insert stores the database row id here or a select copies it from the _id column.
	 * update unboxes it, so it must be non-null by then.
	 */
	private Long id;
	/**
	 * A primitive, so it can never be null. A freshly constructed object holds 0 until it is set.
	 */
	private int pickpointId;
	private String title;
	private String firstname;
	private String lastname;
	private String company;
	private String street;
	private String zip;
	private String city;
	private String country;
	private String foreignid;
	/**
	 * Boxed so that it can be absent. insert and update bind it with bindLong when present and
	 * leave the parameter as NULL otherwise. maintenance at the end of the field list follows the
	 * same rule.
	 */
	private Integer active;
	private String email;
	private String phone;
	private Integer maintenance;

	/**
	 * Leaves every reference field null and pickpointId at 0. Callers fill it through the chained
	 * setters or setValueAsString before insert.
	 */
	public Pickpoint() {
		super();
	}

	/**
	 * Copies each field reference from the given object, so the copy's id equals the source's id.
	 * Updating the copy therefore targets the same row. The argument must not be null.
	 */
	public Pickpoint(Pickpoint from) {
		super();
		this.id = from.id;
		this.pickpointId = from.pickpointId;
		this.title = from.title;
		this.firstname = from.firstname;
		this.lastname = from.lastname;
		this.company = from.company;
		this.street = from.street;
		this.zip = from.zip;
		this.city = from.city;
		this.country = from.country;
		this.foreignid = from.foreignid;
		this.active = from.active;
		this.email = from.email;
		this.phone = from.phone;
		this.maintenance = from.maintenance;
	}

	/**
	 * The parameters follow the ordinal order, which is also the order in which selectAll and
	 * selectOne read cursor columns 0 to 14.
	 */
	public Pickpoint(Long id, int pickpointId, String title, String firstname, String lastname,
			String company, String street, String zip, String city, String country, String foreignid,
			Integer active, String email, String phone, Integer maintenance) {
		super();
		this.id = id;
		this.pickpointId = pickpointId;
		this.title = title;
		this.firstname = firstname;
		this.lastname = lastname;
		this.company = company;
		this.street = street;
		this.zip = zip;
		this.city = city;
		this.country = country;
		this.foreignid = foreignid;
		this.active = active;
		this.email = email;
		this.phone = phone;
		this.maintenance = maintenance;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Every setter returns this, so calls can be chained, as in new
	 * Pickpoint().setPickpointId(3).setCity(c).
	 */
	public Pickpoint setId(Long id) {
		this.id = id;
        return this;
	}

	public int getPickpointId() {
		return pickpointId;
	}

	public Pickpoint setPickpointId(int pickpointId) {
		this.pickpointId = pickpointId;
        return this;
	}

	public String getTitle() {
		return title;
	}

	public Pickpoint setTitle(String title) {
		this.title = title;
        return this;
	}

	public String getFirstname() {
		return firstname;
	}

	public Pickpoint setFirstname(String firstname) {
		this.firstname = firstname;
        return this;
	}

	public String getLastname() {
		return lastname;
	}

	public Pickpoint setLastname(String lastname) {
		this.lastname = lastname;
        return this;
	}

	public String getCompany() {
		return company;
	}

	public Pickpoint setCompany(String company) {
		this.company = company;
        return this;
	}

	public String getStreet() {
		return street;
	}

	public Pickpoint setStreet(String street) {
		this.street = street;
        return this;
	}

	public String getZip() {
		return zip;
	}

	public Pickpoint setZip(String zip) {
		this.zip = zip;
        return this;
	}

	public String getCity() {
		return city;
	}

	public Pickpoint setCity(String city) {
		this.city = city;
        return this;
	}

	public String getCountry() {
		return country;
	}

	public Pickpoint setCountry(String country) {
		this.country = country;
        return this;
	}

	public String getForeignid() {
		return foreignid;
	}

	public Pickpoint setForeignid(String foreignid) {
		this.foreignid = foreignid;
        return this;
	}

	public Integer getActive() {
		return active;
	}

	public Pickpoint setActive(Integer active) {
		this.active = active;
        return this;
	}

	public String getEmail() {
		return email;
	}

	public Pickpoint setEmail(String email) {
		this.email = email;
        return this;
	}

	public String getPhone() {
		return phone;
	}

	public Pickpoint setPhone(String phone) {
		this.phone = phone;
        return this;
	}

	public Integer getMaintenance() {
		return maintenance;
	}

	public Pickpoint setMaintenance(Integer maintenance) {
		this.maintenance = maintenance;
        return this;
	}
    /* Methods to implement de.landetia.sqlite_annotations.DbRecord  */

    @Override
    public String getColumnName(int ordinal) {
        // Turns an ordinal into its column name through the ordinal constants. For example, 7
        // gives "zip". Together with getColumnIndex, it lets generic DbRecord code move between
        // names and positions.
        switch(ordinal) {
            case _ID_ORDINAL:
                return Pickpoint._ID;
            case PICKPOINT_ID_ORDINAL:
                return Pickpoint.PICKPOINT_ID;
            case TITLE_ORDINAL:
                return Pickpoint.TITLE;
            case FIRSTNAME_ORDINAL:
                return Pickpoint.FIRSTNAME;
            case LASTNAME_ORDINAL:
                return Pickpoint.LASTNAME;
            case COMPANY_ORDINAL:
                return Pickpoint.COMPANY;
            case STREET_ORDINAL:
                return Pickpoint.STREET;
            case ZIP_ORDINAL:
                return Pickpoint.ZIP;
            case CITY_ORDINAL:
                return Pickpoint.CITY;
            case COUNTRY_ORDINAL:
                return Pickpoint.COUNTRY;
            case FOREIGNID_ORDINAL:
                return Pickpoint.FOREIGNID;
            case ACTIVE_ORDINAL:
                return Pickpoint.ACTIVE;
            case EMAIL_ORDINAL:
                return Pickpoint.EMAIL;
            case PHONE_ORDINAL:
                return Pickpoint.PHONE;
            case MAINTENANCE_ORDINAL:
                return Pickpoint.MAINTENANCE;
            default:
                // Any value outside 0 to 14 lands here. The exception type signals an index error
                // to callers, even though no array is involved.
                throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 14]");
        }
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Compares the argument against each name in ordinal order with case-sensitive equals.
        // "CITY" therefore does not match and falls through to -1, and a null name also ends at -1
        // because equals(null) is false.
        if(Pickpoint._ID.equals(columnName)) {
            return 0;
        }
        if(Pickpoint.PICKPOINT_ID.equals(columnName)) {
            return 1;
        }
        if(Pickpoint.TITLE.equals(columnName)) {
            return 2;
        }
        if(Pickpoint.FIRSTNAME.equals(columnName)) {
            return 3;
        }
        if(Pickpoint.LASTNAME.equals(columnName)) {
            return 4;
        }
        if(Pickpoint.COMPANY.equals(columnName)) {
            return 5;
        }
        if(Pickpoint.STREET.equals(columnName)) {
            return 6;
        }
        if(Pickpoint.ZIP.equals(columnName)) {
            return 7;
        }
        if(Pickpoint.CITY.equals(columnName)) {
            return 8;
        }
        if(Pickpoint.COUNTRY.equals(columnName)) {
            return 9;
        }
        if(Pickpoint.FOREIGNID.equals(columnName)) {
            return 10;
        }
        if(Pickpoint.ACTIVE.equals(columnName)) {
            return 11;
        }
        if(Pickpoint.EMAIL.equals(columnName)) {
            return 12;
        }
        if(Pickpoint.PHONE.equals(columnName)) {
            return 13;
        }
        if(Pickpoint.MAINTENANCE.equals(columnName)) {
            return 14;
        }
        // Not-found sentinel. Callers must check for -1 before passing the result to the
        // ordinal-based methods, which throw on it.
        return -1;
    }

    @Override
    public Class getColumnType(int ordinal) {
        // Reports the Java type of each column's field. pickpoint_id alone is reported as the
        // primitive int.class, because its field cannot hold null. The other numeric columns
        // report boxed types, since their values may be absent.
        switch(ordinal) {
            case _ID_ORDINAL:
                return Long.class;
            case PICKPOINT_ID_ORDINAL:
                return int.class;
            case TITLE_ORDINAL:
                return String.class;
            case FIRSTNAME_ORDINAL:
                return String.class;
            case LASTNAME_ORDINAL:
                return String.class;
            case COMPANY_ORDINAL:
                return String.class;
            case STREET_ORDINAL:
                return String.class;
            case ZIP_ORDINAL:
                return String.class;
            case CITY_ORDINAL:
                return String.class;
            case COUNTRY_ORDINAL:
                return String.class;
            case FOREIGNID_ORDINAL:
                return String.class;
            case ACTIVE_ORDINAL:
                return Integer.class;
            case EMAIL_ORDINAL:
                return String.class;
            case PHONE_ORDINAL:
                return String.class;
            case MAINTENANCE_ORDINAL:
                return Integer.class;
            default:
                throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 14]");
        }
    }

    @Override
    public Object getValue(int ordinal) {
        // Returns the raw field value for an ordinal. pickpointId is autoboxed to an Integer here,
        // so callers always receive an object, and absent values come back as null.
        switch(ordinal) {
            case _ID_ORDINAL:
                return getId();
            case PICKPOINT_ID_ORDINAL:
                return getPickpointId();
            case TITLE_ORDINAL:
                return getTitle();
            case FIRSTNAME_ORDINAL:
                return getFirstname();
            case LASTNAME_ORDINAL:
                return getLastname();
            case COMPANY_ORDINAL:
                return getCompany();
            case STREET_ORDINAL:
                return getStreet();
            case ZIP_ORDINAL:
                return getZip();
            case CITY_ORDINAL:
                return getCity();
            case COUNTRY_ORDINAL:
                return getCountry();
            case FOREIGNID_ORDINAL:
                return getForeignid();
            case ACTIVE_ORDINAL:
                return getActive();
            case EMAIL_ORDINAL:
                return getEmail();
            case PHONE_ORDINAL:
                return getPhone();
            case MAINTENANCE_ORDINAL:
                return getMaintenance();
            default:
                throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 14]");
        }
    }

    @Override
    public String getValueAsString(int ordinal) {
        switch(ordinal) {
            case _ID_ORDINAL:
                // Numeric columns go through toString, and null stays null rather than becoming
                // the text "null". An id of 42L, for example, yields "42".
                return getId() != null ? getId().toString() : null;
            case PICKPOINT_ID_ORDINAL:
                // Needs no null check, because the primitive always has a value. A default object
                // yields "0".
                return Integer.toString(getPickpointId());
            case TITLE_ORDINAL:
                // The cast and the null test leave the value unchanged: a null title returns null
                // and any other title is returned as is.
                return getTitle() != null ? (String)getTitle() : null;
            case FIRSTNAME_ORDINAL:
                return getFirstname() != null ? (String)getFirstname() : null;
            case LASTNAME_ORDINAL:
                return getLastname() != null ? (String)getLastname() : null;
            case COMPANY_ORDINAL:
                return getCompany() != null ? (String)getCompany() : null;
            case STREET_ORDINAL:
                return getStreet() != null ? (String)getStreet() : null;
            case ZIP_ORDINAL:
                return getZip() != null ? (String)getZip() : null;
            case CITY_ORDINAL:
                return getCity() != null ? (String)getCity() : null;
            case COUNTRY_ORDINAL:
                return getCountry() != null ? (String)getCountry() : null;
            case FOREIGNID_ORDINAL:
                return getForeignid() != null ? (String)getForeignid() : null;
            case ACTIVE_ORDINAL:
                return getActive() != null ? getActive().toString() : null;
            case EMAIL_ORDINAL:
                return getEmail() != null ? (String)getEmail() : null;
            case PHONE_ORDINAL:
                return getPhone() != null ? (String)getPhone() : null;
            case MAINTENANCE_ORDINAL:
                return getMaintenance() != null ? getMaintenance().toString() : null;
            default:
                throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 14]");
        }
    }

    @Override
    public void setValueAsString(int ordinal, String value) {
        // Parses the text back into the field type for the given ordinal. This is the reverse of
        // getValueAsString: for any ordinal, setValueAsString(o, getValueAsString(o)) restores the
        // same value. Null clears boxed and String fields. Text that is not a valid number makes
        // Long.valueOf, Integer.valueOf or Integer.parseInt throw NumberFormatException.
        switch(ordinal) {
            case _ID_ORDINAL:
                // Long.valueOf accepts only decimal digits with an optional sign. "12" becomes
                // 12L, while "12.0" or " 12" throws NumberFormatException.
                setId(value != null? Long.valueOf(value) : null);
                break;
            case PICKPOINT_ID_ORDINAL:
                // Because the field is primitive, no null branch exists here. A null value makes
                // Integer.parseInt throw NumberFormatException, so this column always needs a
                // numeric string.
                setPickpointId(Integer.parseInt(value));
                break;
            case TITLE_ORDINAL:
                // Both branches of the conditional yield value, so the setter simply stores the
                // string or null.
                setTitle(value != null? value : null);
                break;
            case FIRSTNAME_ORDINAL:
                setFirstname(value != null? value : null);
                break;
            case LASTNAME_ORDINAL:
                setLastname(value != null? value : null);
                break;
            case COMPANY_ORDINAL:
                setCompany(value != null? value : null);
                break;
            case STREET_ORDINAL:
                setStreet(value != null? value : null);
                break;
            case ZIP_ORDINAL:
                setZip(value != null? value : null);
                break;
            case CITY_ORDINAL:
                setCity(value != null? value : null);
                break;
            case COUNTRY_ORDINAL:
                setCountry(value != null? value : null);
                break;
            case FOREIGNID_ORDINAL:
                setForeignid(value != null? value : null);
                break;
            case ACTIVE_ORDINAL:
                // The text is parsed with Integer.valueOf, so "1" stores 1, and a value outside
                // the int range throws NumberFormatException.
                setActive(value != null? Integer.valueOf(value) : null);
                break;
            case EMAIL_ORDINAL:
                setEmail(value != null? value : null);
                break;
            case PHONE_ORDINAL:
                setPhone(value != null? value : null);
                break;
            case MAINTENANCE_ORDINAL:
                setMaintenance(value != null? Integer.valueOf(value) : null);
                break;
            default:
                throw new ArrayIndexOutOfBoundsException("Column index (" + ordinal + ") out of range [0, 14]");
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in with the usual multiply-by-31 pattern, counting null as 0.
        // pickpointId is left out, so two objects that differ only there get the same hash. That
        // keeps the contract with equals, which does compare pickpointId. Starting from result 1
        // with a null id, the first step gives 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((firstname == null) ? 0 : firstname.hashCode());
        result = prime * result + ((lastname == null) ? 0 : lastname.hashCode());
        result = prime * result + ((company == null) ? 0 : company.hashCode());
        result = prime * result + ((street == null) ? 0 : street.hashCode());
        result = prime * result + ((zip == null) ? 0 : zip.hashCode());
        result = prime * result + ((city == null) ? 0 : city.hashCode());
        result = prime * result + ((country == null) ? 0 : country.hashCode());
        result = prime * result + ((foreignid == null) ? 0 : foreignid.hashCode());
        result = prime * result + ((active == null) ? 0 : active.hashCode());
        result = prime * result + ((email == null) ? 0 : email.hashCode());
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + ((maintenance == null) ? 0 : maintenance.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every field, pickpointId included, and treats two nulls as equal. Identity is
        // checked first as a shortcut, and a null argument returns false.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires exactly the same runtime class, so an instance of a subclass never equals a
        // plain Pickpoint, even when all its fields match.
        if (getClass() != obj.getClass())
            return false;
        final Pickpoint other = (Pickpoint)obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (! id.equals(other.id)) {
            return false;
        }
        // The primitive is compared with !=, because it has no null case to handle.
        if (pickpointId != other.pickpointId)
            return false;
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (! title.equals(other.title)) {
            return false;
        }
        if (firstname == null) {
            if (other.firstname != null) {
                return false;
            }
        } else if (! firstname.equals(other.firstname)) {
            return false;
        }
        if (lastname == null) {
            if (other.lastname != null) {
                return false;
            }
        } else if (! lastname.equals(other.lastname)) {
            return false;
        }
        if (company == null) {
            if (other.company != null) {
                return false;
            }
        } else if (! company.equals(other.company)) {
            return false;
        }
        if (street == null) {
            if (other.street != null) {
                return false;
            }
        } else if (! street.equals(other.street)) {
            return false;
        }
        if (zip == null) {
            if (other.zip != null) {
                return false;
            }
        } else if (! zip.equals(other.zip)) {
            return false;
        }
        if (city == null) {
            if (other.city != null) {
                return false;
            }
        } else if (! city.equals(other.city)) {
            return false;
        }
        if (country == null) {
            if (other.country != null) {
                return false;
            }
        } else if (! country.equals(other.country)) {
            return false;
        }
        if (foreignid == null) {
            if (other.foreignid != null) {
                return false;
            }
        } else if (! foreignid.equals(other.foreignid)) {
            return false;
        }
        if (active == null) {
            if (other.active != null) {
                return false;
            }
        } else if (! active.equals(other.active)) {
            return false;
        }
        if (email == null) {
            if (other.email != null) {
                return false;
            }
        } else if (! email.equals(other.email)) {
            return false;
        }
        if (phone == null) {
            if (other.phone != null) {
                return false;
            }
        } else if (! phone.equals(other.phone)) {
            return false;
        }
        if (maintenance == null) {
            if (other.maintenance != null) {
                return false;
            }
        } else if (! maintenance.equals(other.maintenance)) {
            return false;
        }
        return true;
    }

    @Override
	public String toString() {
		// Builds a line with every column name and value in ordinal order, writing the text null
		// for absent values. A default object begins "Pickpoint{_id=null, pickpoint_id=0,
		// title=null," and ends "maintenance=null}".
		StringBuilder builder = new StringBuilder();
		builder.append("Pickpoint");
		builder.append("{");
		builder.append(_ID).append('=').append(getId() == null ? "null" : getId().toString()).append(", ");
		builder.append(PICKPOINT_ID).append('=').append(getPickpointId()).append(", ");
		builder.append(TITLE).append('=').append(getTitle() == null ? "null" : getTitle().toString()).append(", ");
		builder.append(FIRSTNAME).append('=').append(getFirstname() == null ? "null" : getFirstname().toString()).append(", ");
		builder.append(LASTNAME).append('=').append(getLastname() == null ? "null" : getLastname().toString()).append(", ");
		builder.append(COMPANY).append('=').append(getCompany() == null ? "null" : getCompany().toString()).append(", ");
		builder.append(STREET).append('=').append(getStreet() == null ? "null" : getStreet().toString()).append(", ");
		builder.append(ZIP).append('=').append(getZip() == null ? "null" : getZip().toString()).append(", ");
		builder.append(CITY).append('=').append(getCity() == null ? "null" : getCity().toString()).append(", ");
		builder.append(COUNTRY).append('=').append(getCountry() == null ? "null" : getCountry().toString()).append(", ");
		builder.append(FOREIGNID).append('=').append(getForeignid() == null ? "null" : getForeignid().toString()).append(", ");
		builder.append(ACTIVE).append('=').append(getActive() == null ? "null" : getActive().toString()).append(", ");
		builder.append(EMAIL).append('=').append(getEmail() == null ? "null" : getEmail().toString()).append(", ");
		builder.append(PHONE).append('=').append(getPhone() == null ? "null" : getPhone().toString()).append(", ");
		builder.append(MAINTENANCE).append('=').append(getMaintenance() == null ? "null" : getMaintenance().toString());
		builder.append("}");
		return builder.toString();
	}

	/**
	 * Writes this object as a new row and returns its new row id. The database assigns _id, so any
	 * id already held by this object is ignored and overwritten. The statement is closed in the
	 * finally block even when binding or execution throws.
	 */
	public long insert(SQLiteDatabase db) {
		// The column list leaves out _id, so the 1-based parameter positions 1 to 14 coincide with
		// the ordinals PICKPOINT_ID_ORDINAL to MAINTENANCE_ORDINAL. That is why the ordinal
		// constants can serve directly as bind indices below.
		SQLiteStatement stmt = db.compileStatement(
			"INSERT INTO PICKPOINT (pickpoint_id, title, firstname, lastname, company, street, zip, city, country, foreignid, active, email, phone, maintenance) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		try
		{
			// Resets every parameter to NULL. The conditional binds that follow can then skip null
			// fields, and those columns are written as SQL NULL.
			stmt.clearBindings();
			stmt.bindLong(PICKPOINT_ID_ORDINAL, getPickpointId());
			// This null check and the ones after it decide between binding a value and leaving the
			// parameter NULL. bindString does not accept a null argument.
			if (getTitle() != null) {
				stmt.bindString(TITLE_ORDINAL, getTitle());
			}
			if (getFirstname() != null) {
				stmt.bindString(FIRSTNAME_ORDINAL, getFirstname());
			}
			if (getLastname() != null) {
				stmt.bindString(LASTNAME_ORDINAL, getLastname());
			}
			if (getCompany() != null) {
				stmt.bindString(COMPANY_ORDINAL, getCompany());
			}
			if (getStreet() != null) {
				stmt.bindString(STREET_ORDINAL, getStreet());
			}
			if (getZip() != null) {
				stmt.bindString(ZIP_ORDINAL, getZip());
			}
			if (getCity() != null) {
				stmt.bindString(CITY_ORDINAL, getCity());
			}
			if (getCountry() != null) {
				stmt.bindString(COUNTRY_ORDINAL, getCountry());
			}
			if (getForeignid() != null) {
				stmt.bindString(FOREIGNID_ORDINAL, getForeignid());
			}
			if (getActive() != null) {
				// The Integer is unboxed and widened to long for bindLong, so an active value of 1
				// is stored as the integer 1.
				stmt.bindLong(ACTIVE_ORDINAL, getActive());
			}
			if (getEmail() != null) {
				stmt.bindString(EMAIL_ORDINAL, getEmail());
			}
			if (getPhone() != null) {
				stmt.bindString(PHONE_ORDINAL, getPhone());
			}
			if (getMaintenance() != null) {
				stmt.bindLong(MAINTENANCE_ORDINAL, getMaintenance());
			}
			// executeInsert returns the new row id, or -1 when the insert fails without throwing.
			// In that case the -1 is stored in id as well.
			setId(stmt.executeInsert());
		}
		finally
		{
			stmt.close();
		}
		// Unboxes the value just stored, so the return value matches getId(), including the -1
		// failure result.
		return getId();
	}

	/**
	 * Rewrites all fourteen non-key columns of the row whose _id equals this object's id, writing
	 * null fields as SQL NULL. If id is null, the unboxing in the final bind throws a
	 * NullPointerException.
	 */
	public int update(SQLiteDatabase db) {
		SQLiteStatement stmt = db.compileStatement(
			"UPDATE PICKPOINT SET pickpoint_id = ?, title = ?, firstname = ?, lastname = ?, company = ?, street = ?, zip = ?, city = ?, country = ?, foreignid = ?, active = ?, email = ?, phone = ?, maintenance = ? WHERE _id = ?");
		try
		{
			// Clearing first matters here as well: otherwise skipped null fields would not be
			// written as NULL, and the old values of those columns would be overwritten only by
			// chance.
			stmt.clearBindings();
			stmt.bindLong(PICKPOINT_ID_ORDINAL, getPickpointId());
			if (getTitle() != null) {
				stmt.bindString(TITLE_ORDINAL, getTitle());
			}
			if (getFirstname() != null) {
				stmt.bindString(FIRSTNAME_ORDINAL, getFirstname());
			}
			if (getLastname() != null) {
				stmt.bindString(LASTNAME_ORDINAL, getLastname());
			}
			if (getCompany() != null) {
				stmt.bindString(COMPANY_ORDINAL, getCompany());
			}
			if (getStreet() != null) {
				stmt.bindString(STREET_ORDINAL, getStreet());
			}
			if (getZip() != null) {
				stmt.bindString(ZIP_ORDINAL, getZip());
			}
			if (getCity() != null) {
				stmt.bindString(CITY_ORDINAL, getCity());
			}
			if (getCountry() != null) {
				stmt.bindString(COUNTRY_ORDINAL, getCountry());
			}
			if (getForeignid() != null) {
				stmt.bindString(FOREIGNID_ORDINAL, getForeignid());
			}
			if (getActive() != null) {
				stmt.bindLong(ACTIVE_ORDINAL, getActive());
			}
			if (getEmail() != null) {
				stmt.bindString(EMAIL_ORDINAL, getEmail());
			}
			if (getPhone() != null) {
				stmt.bindString(PHONE_ORDINAL, getPhone());
			}
			if (getMaintenance() != null) {
				stmt.bindLong(MAINTENANCE_ORDINAL, getMaintenance());
			}
			// the WHERE _id parameter follows the 14 SET parameters
			stmt.bindLong(15, getId());
			// Returns the number of rows changed, which is 0 when no row has this _id and at most
			// 1 when _id is the table's unique key.
			return stmt.executeUpdateDelete();
		}
		finally
		{
			stmt.close();
		}
	}

	/**
	 * Deletes by pickpoint_id rather than by _id, so it removes every row that shares this
	 * pickpoint_id. It returns how many rows were removed, which is 0 when none match.
	 */
	public static int delete(SQLiteDatabase db, long pickpointId) {
		SQLiteStatement stmt = db.compileStatement(
			"DELETE FROM PICKPOINT WHERE pickpoint_id = ?");
		try
		{
			stmt.clearBindings();
			// The placeholder is bound as a long, even though the field itself is an int.
			stmt.bindLong(1, pickpointId);
			return stmt.executeUpdateDelete();
		}
		finally
		{
			stmt.close();
		}
	}

	/**
	 * Loads every row of the table into a new list, in whatever order SQLite returns them, since
	 * the query has no ORDER BY. An empty table yields an empty list, never null. The cursor is
	 * closed in the finally block, even when building an object throws.
	 */
	public static java.util.ArrayList<Pickpoint> selectAll(SQLiteDatabase db) {
		// The SELECT list follows the ordinal order, so cursor column i holds ordinal i. The empty
		// argument array supplies no bind values, because the query has no placeholders.
		final Cursor cursor = db.rawQuery("SELECT _id, pickpoint_id, title, firstname, lastname, company, street, zip, city, country, foreignid, active, email, phone, maintenance FROM PICKPOINT", new String[0]);
		try
		{
			final java.util.ArrayList<Pickpoint> results =
				new java.util.ArrayList<Pickpoint>();
			// moveToNext starts before the first row, so each row is visited exactly once and an
			// empty result skips the loop.
			while (cursor.moveToNext())
			{
				// Each nullable column is checked with isNull before it is read, so SQL NULL
				// becomes Java null rather than 0 or an empty string. Column 1 is read directly
				// into the primitive pickpointId.
				results.add(new Pickpoint(
					(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0))),
					cursor.getInt(1),
					(cursor.isNull(2) ? null : cursor.getString(2)),
					(cursor.isNull(3) ? null : cursor.getString(3)),
					(cursor.isNull(4) ? null : cursor.getString(4)),
					(cursor.isNull(5) ? null : cursor.getString(5)),
					(cursor.isNull(6) ? null : cursor.getString(6)),
					(cursor.isNull(7) ? null : cursor.getString(7)),
					(cursor.isNull(8) ? null : cursor.getString(8)),
					(cursor.isNull(9) ? null : cursor.getString(9)),
					(cursor.isNull(10) ? null : cursor.getString(10)),
					(cursor.isNull(11) ? null : Integer.valueOf(cursor.getInt(11))),
					(cursor.isNull(12) ? null : cursor.getString(12)),
					(cursor.isNull(13) ? null : cursor.getString(13)),
					(cursor.isNull(14) ? null : Integer.valueOf(cursor.getInt(14)))
				));
			}
			return results;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Looks up a row by pickpoint_id and returns it as a new object, or null when no row matches.
	 */
	public static Pickpoint selectOne(SQLiteDatabase db, long pickpointId) {
		// rawQuery takes its bind values as strings, so the id is converted with Long.toString.
		// SQLite then compares that text value with pickpoint_id under its usual type rules.
		final Cursor cursor = db.rawQuery("SELECT _id, pickpoint_id, title, firstname, lastname, company, street, zip, city, country, foreignid, active, email, phone, maintenance FROM PICKPOINT WHERE pickpoint_id = ?", new String[] {Long.toString(pickpointId)});
		try
		{
			Pickpoint result = null;
			// Reads at most one row. If several rows share this pickpoint_id, only the first one
			// returned is used and the others are ignored.
			if (cursor.moveToNext())
			{
				result = new Pickpoint(
					(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0))),
					cursor.getInt(1),
					(cursor.isNull(2) ? null : cursor.getString(2)),
					(cursor.isNull(3) ? null : cursor.getString(3)),
					(cursor.isNull(4) ? null : cursor.getString(4)),
					(cursor.isNull(5) ? null : cursor.getString(5)),
					(cursor.isNull(6) ? null : cursor.getString(6)),
					(cursor.isNull(7) ? null : cursor.getString(7)),
					(cursor.isNull(8) ? null : cursor.getString(8)),
					(cursor.isNull(9) ? null : cursor.getString(9)),
					(cursor.isNull(10) ? null : cursor.getString(10)),
					(cursor.isNull(11) ? null : Integer.valueOf(cursor.getInt(11))),
					(cursor.isNull(12) ? null : cursor.getString(12)),
					(cursor.isNull(13) ? null : cursor.getString(13)),
					(cursor.isNull(14) ? null : Integer.valueOf(cursor.getInt(14)))
				);
			}
			// Null means no match, so callers have to check for it before using the result.
			return result;
		}
		finally
		{
			cursor.close();
		}
	}

    /* Methods to implement de.landetia.sqlite_annotations.DbRecord  */

    @Override
    public int getCardinality() {
        // Equals the number of ordinals, 0 to 14. It must change whenever a column is added or
        // removed.
        return 15;
    }

    @Override
    public String getTableName() {
        // This literal is separate from TABLE_NAME, so both must be kept in step.
        return "PICKPOINT";
    }
}
