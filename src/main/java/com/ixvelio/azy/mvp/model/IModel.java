package com.ixvelio.azy.mvp.model;

/**
 * Marks a bean that a DataBinder can bind to a delegate's views.
 */
public interface IModel {
}
