/*
 * An empty class body: no state, no behaviour, only the type itself.
 */
package com.lanrolix.doctor.model;

public class UpdateDoctorGroup {
}
