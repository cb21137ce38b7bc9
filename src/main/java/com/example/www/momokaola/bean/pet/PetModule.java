/*
 * Holds no fields or methods, so an instance carries no data.
 */
package com.example.www.momokaola.bean.pet;

public class PetModule {
}
