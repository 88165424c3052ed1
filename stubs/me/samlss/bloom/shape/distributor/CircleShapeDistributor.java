/*
 * Stand-in for the Bloom library's particle shapes (see me.samlss.bloom.Bloom); the renderer that
 * draws them is not rebuilt.
 */
package me.samlss.bloom.shape.distributor;

public class CircleShapeDistributor extends ParticleShapeDistributor {
}
