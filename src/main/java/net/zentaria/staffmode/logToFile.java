/*
 * Declares an empty class that StaffmodeCommand and ReloadCommand instantiate.
 */
package net.zentaria.staffmode;

public class logToFile {
}
