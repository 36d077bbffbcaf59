/*
 * An empty class with no fields, constructors or methods.
 */
package com.game.mega333.BaseModel;

public class Communicator {
}
