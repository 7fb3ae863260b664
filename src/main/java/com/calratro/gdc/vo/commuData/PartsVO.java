/*
 * Describes one part by name, manufacturer, specification and production time, together with its
 * number, stock and inUse counts. It is a serializable bean with only the default constructor.
 */
package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

public class PartsVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    /**
     * inUse, number and stock are independent boxed Longs that read null when unset; nothing here
     * checks that they agree with one another.
     */
    private Long inUse;
    /**
     * Primitive boolean read through isKind, so it defaults to false and cannot represent an
     * unknown value.
     */
    private boolean kind;
    private String manufacturer;//制造商
    private String name;//部件名
    private Long number;//数量
    /**
     * Kept as free text; this class does no date parsing.
     */
    private String product_time;//出产日期
    private String specification;//规格
    private Long stock;//库存
    public Long getId() {
        return id;
    }

    public Long getInUse() {
        return inUse;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getName() {
        return name;
    }

    public Long getNumber() {
        return number;
    }

    public String getProduct_time() {
        return product_time;
    }

    public String getSpecification() {
        return specification;
    }

    public Long getStock() {
        return stock;
    }

    public boolean isKind() {
        return kind;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInUse(Long inUse) {
        this.inUse = inUse;
    }

    public void setKind(boolean kind) {
        this.kind = kind;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public void setProduct_time(String product_time) {
        this.product_time = product_time;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setStock(Long stock) {
        this.stock = stock;
    }
}
