/*
 * An entry of the configuration dictionary. The present code reads no field of it.
 */
package com.telvetro.agency.entitys;

public class ConfigBean {
}
