package com.zk.adengine.lk_view;

import android.graphics.Paint;

import java.util.List;
import java.util.Random;

/**
 * Moves a ParticleView's particles one step: each drifts by the view's speed along x plus a random
 * jitter on both axes, fades as it ages, and is dropped once it has lived the view's lifetime (in
 * updates).
 */
class ParticleUpdater {

    private final Random random = new Random();

    Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        return paint;
    }

    void update(List<Particle> particles, ParticleView view) {
        float lifetime = view.lifetime.getValue();
        float speed = view.speedX.getValue();
        float jitter = view.jitter.getValue();
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle particle = particles.get(i);
            particle.age++;
            if (particle.age >= lifetime) {
                particles.remove(i);
                continue;
            }
            particle.x += speed + jitter * (random.nextFloat() * 2f - 1f);
            particle.y += jitter * (random.nextFloat() * 2f - 1f);
            particle.bounds.set((int) particle.x, (int) particle.y,
                    (int) (particle.x + particle.width), (int) (particle.y + particle.height));
            particle.paint.setAlpha((int) (255f * (1f - particle.age / lifetime)));
        }
    }
}
