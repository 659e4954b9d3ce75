/*
 * Builds one playable level from the bundled JSON data. The constructor parses the whole level and
 * enemy files, picks the level at the given array index and queues that level's enemies in order.
 * The game takes enemies one at a time with pollEnemy, and hasEnemy tells it whether any remain.
 * getStar turns a score into a star count using the level's thresholds.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.synobex.candypunch.model.EnemyModel;
import com.synobex.candypunch.model.LevelModel;

import java.util.ArrayDeque;
import java.util.Queue;

public class Level {
    int id;
    LevelModel model;
    Queue<EnemyModel> enemyModels;

    public Level(int lv){
        Json json = new Json();
        // Both files are parsed again for every Level that is built.
        LevelModel[] levels = json.fromJson(LevelModel[].class, Gdx.files.internal(Constant.DATA_LEVEL));
        EnemyModel[] enemies = json.fromJson(EnemyModel[].class, Gdx.files.internal(Constant.DATA_ENEMY));

        // lv is an array index, not a level id. The id is read from the chosen model.
        model = levels[lv];
        id = model.id;

        enemyModels = new ArrayDeque<EnemyModel>();
        for(int k=0;k<model.enemies.length;k++){
            // model.enemies holds indices into enemy.json. An index may appear more than once to
            // queue the same enemy again.
            enemyModels.add(enemies[model.enemies[k]]);
        }
    }

    public int getId() {
        return id;
    }

    public LevelModel getModel() {
        return model;
    }

    public EnemyModel pollEnemy(){
        // Returns null once all enemies have been taken.
        return enemyModels.isEmpty() ? null : enemyModels.poll();
    }

    public boolean hasEnemy(){return !enemyModels.isEmpty();}

    public Queue<EnemyModel> getEnemyModels() {
        return enemyModels;
    }

    /**
     * Counts the leading thresholds that the score reaches and stops at the first one it misses.
     * For example, with stars {100, 200, 300} a score of 250 gives 2, and 300 or more gives 3.
     */
    public int getStar(int score){
        int i = 0;
        while(i < model.stars.length && score >= model.stars[i]) {
            i++;
        }
        return i;
    }

    public static LevelModel[] getLevelModels(){
        Json json = new Json();
        return json.fromJson(LevelModel[].class, Gdx.files.internal(Constant.DATA_LEVEL));
    }
}
