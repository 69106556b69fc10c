/*
 * Serializable base for the entity beans, with a fixed serialVersionUID.
 */
package com.mirovio.app.nearyou.entity;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 2949469139054265590L;

}
