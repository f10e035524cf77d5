/*
 * Declares only an empty public constructor, with no state or methods.
 */
package com.fenranex.ztq.dao;

public class DaoFactory {

    public DaoFactory(){

    }

}
