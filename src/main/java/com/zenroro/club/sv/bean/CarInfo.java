package com.zenroro.club.sv.bean;

/**
 * A ride (entry effect) of a room user: its id and svga url.
 */
public class CarInfo {
    private int id;
    /**
     * The snake-case name matches the JSON key. The setters allow filling a ride without JSON.
     */
    private String car_svg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCar_svg() {
        return car_svg;
    }

    public void setCar_svg(String car_svg) {
        this.car_svg = car_svg;
    }
}
