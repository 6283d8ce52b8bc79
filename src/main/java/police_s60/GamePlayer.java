/*
 * Holds the player's progression, equipment and inventory on top of Fighter, and runs the player's
 * side of one combat strike. battle works out a strike against a Fighter from attack, weapon
 * bonus, the target's defence and random rolls, applies the weapon's side effect and writes hp
 * back to both fighters. The static dialogue builders return new string arrays, and three of them
 * also roll whether an encounter turns into a fight, reporting it through a one-element byte
 * array. saveGame and loadGame move the static Fighter.player, Fighter.stage and Fighter.firstRun
 * to and from one record in the "police" RecordStore, so both must keep the same field order.
 * loadMusic has to run before playMusic or stopMusic can do anything, because both return early
 * while player 0 is null.
 */
package police_s60;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

// 玩家类：存储玩家的基本信息（等级、经验值、金钱、攻击力、防御力、生命值等）
public final class GamePlayer extends Fighter {
    // 玩家拥有16格物品（下标对应物品ID）
    public byte[] inventory = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0};
    /**
     * 0 means no weapon. weaponBonus[0] adds nothing in battle, and equipItem hands a previous
     * weapon back to inventory only when this slot holds 1 to 8. The value must stay within 0..8,
     * the bounds of weaponBonus in battle.
     */
    public byte weaponSlot = 0;  // 武器装备槽
    /**
     * Starts at 9, which is outside the armour ids 10..12 that equipItem accepts, so equipping the
     * first armour puts nothing back into inventory.
     */
    public byte armorSlot = 9;   // 防具装备槽
    /**
     * levelUp raises this one step per call up to 50, and equipItem compares it with levelReq.
     * saveGame stores it as a single byte.
     */
    public byte level = 1;       // 等级
    /**
     * levelUp acts once this value reaches 100.
     */
    public short levelExperience = 0; // 经验值

    // 背景音乐资源路径与对应的播放器
    private static String[] musicPaths = {"/intro0.mid"};
    /**
     * Parallel to musicPaths and of the same length. Each entry stays null until loadMusic fills
     * it, and stays null if its load fails.
     */
    private static Player[] musicPlayers = new Player[musicPaths.length];
    static boolean musicOff = true;

    // 构造函数，初始化玩家，调用父类Fighter的构造函数
    GamePlayer(short code, short row, short column) {
        super(code, row, column);          // 调用父类Fighter的构造函数
        this.armorSlot = 9;
        this.level = 1;
        this.levelExperience = 0;
    }

    // 玩家攻击目标的战斗逻辑
    public final void battle(Random random1, Fighter fighter1) {
        // 各类武器的攻击力加成
        short weaponBonus[] = {0, 15, 20, 25, 30, 15, 15, 25, 35}; // 武器对应的加成
        // A single roll in 0..99 is reused for every chance check below. The weapon effect and the
        // typeId 4 and 6 reactions all compare against this same value, so one low roll can
        // trigger several of them in one strike. Math.abs of nextInt() % 100 stays in 0..99
        // because the remainder's magnitude is below 100.
        short critChance = (short) Math.abs(random1.nextInt() % 100); // 暴击几率

        // attackPower starts from attack plus the weapon bonus. Status 4 drops the bonus and
        // status 5 drops attack. For example, attack 20 with weapon 2 (bonus 20) gives 40 normally
        // and 20 under either status.
        int attackPower = 0;     // 玩家总攻击力
        int targetDefence = 0;   // 目标防御力
        
        // 计算玩家攻击力
        if (statusEffect == 4) attackPower = attack;  // 如果玩家处于“状态效果4”（4表示特定状态），攻击力为玩家自己的攻击值
        else if (statusEffect == 5) attackPower = weaponBonus[weaponSlot];  // 如果玩家处于“状态效果5”（5表示另一种特定状态），攻击力使用武器加成
        else attackPower = attack + weaponBonus[weaponSlot];   // 否则，攻击力为玩家自己的攻击值加上武器加成
        
        // 如果目标处于破防状态，则目标防御力减小
        if (fighter1.defenceBreak == 1) {
            // Integer division rounds the reduction down. Defence 23 loses 4 and becomes 19, and a
            // defence below 5 loses nothing.
            targetDefence = fighter1.defence - (fighter1.defence / 5); // 目标防御减小 20%
            // The break is used up by this strike, so it weakens exactly one later attack on this
            // target. A weapon 5 proc further down can set it again for the next one.
            fighter1.defenceBreak = 0;  // 防御减免效果结束
        } else {
            targetDefence = fighter1.defence;  // 目标防御力不变
        }
        
        // Cleared after attackPower has read it, so status 4 or 5 shapes only the attack in which
        // it is read.
        statusEffect = 0; // 清除当前状态效果
        
        // 根据武器类型和暴击概率来计算攻击力和效果
        switch (weaponSlot) {
            // Every case below sets frame 8 when its effect fires and 6 otherwise. Weapon 0 has no
            // effect and always uses 6.
            case 0:
                frame = 6;
                break;
            case 1:
                // Weapon 1 fires on a roll below 10 (10%) and multiplies by 6/5 with integer
                // division, so 40 becomes 48.
                if (critChance < 10) {
                    frame = 8; // 设置攻击帧
                    attackPower = attackPower * 6 / 5; // 增加攻击力 20%
                } else {
                    frame = 6;
                }
                break;
            case 2:
                // Weapon 2 fires 10% of the time and multiplies by 3/2. 40 becomes 60, and 41
                // becomes 61 because the division truncates.
                if (critChance < 10) {
                    frame = 8; // 设置攻击帧
                    attackPower = attackPower * 3 / 2; // 增加攻击力 50%
                } else {
                    frame = 6;
                }
                break;
            case 3: // 麻痹效果
                // Fires 15% of the time and sets status 1 on the target. Damage is still dealt
                // further down.
                if (critChance < 15) {
                    frame = 8;
                    fighter1.statusEffect = 1; // 目标受到麻痹
                } else {
                    frame = 6;
                }
                break;
            case 4: // 秒杀效果
                // Fires 30% of the time. For typeId 2..7 the target's hp is set to 0 and the
                // method returns at once, skipping damage, the typeId 4 and 6 checks, reflection
                // and the clamps at the end. For typeId 8..13 targetDefence is overwritten
                // instead.
                if (critChance < 30) {
                    frame = 8;
                    // 秒杀普通敌人（typeId为2到7）
                    if (fighter1.typeId >= 2 && fighter1.typeId <= 7) {
                        fighter1.hp = 0;
                        return;  // 终止战斗，目标死亡
                    } else {
                        // 如果是高级角色，防御力减半
                        if (fighter1.typeId >= 8 && fighter1.typeId <= 13) {
                            // Half of the base defence replaces any defence-break value computed
                            // above. Defence 30 becomes 15 whether or not the break applied.
                            targetDefence = fighter1.defence / 2;
                        }
                    }
                } else {
                    frame = 6;
                }
                break;
            case 5: // 破防装备效果
                // Fires 50% of the time. The flag does nothing to this strike; it is read at the
                // top of the next battle call against this target.
                if (critChance < 50) {
                    frame = 8;
                    fighter1.defenceBreak = 1; // 目标防御力减少
                } else {
                    frame = 6;
                }
                break;
            case 6: // 封技能效果
                // Fires 15% of the time. It sets status 2 on the target and writes the shared
                // Fighter.message, which is also written by the typeId 4 and 6 reactions below.
                if (critChance < 15) {
                    frame = 8;
                    fighter1.statusEffect = 2; // 目标技能被封印
                    Fighter.message = "Why can't move";  // 显示动作无法移动
                } else {
                    frame = 6;
                }
                break;
            case 7: // 增强爆击效果
                // Fires 30% of the time with the same 6/5 multiplier as weapon 1, so 40 becomes
                // 48.
                if (critChance < 30) {
                    frame = 8;
                    attackPower = attackPower * 6 / 5; // 增加爆击伤害
                } else {
                    frame = 6;
                }
                break;
            case 8: // 眩晕效果
                // Fires 20% of the time and sets status 3 on the target. Damage is still applied
                // below.
                if (critChance < 20) {
                    frame = 8;
                    fighter1.statusEffect = 3; // 目标眩晕
                } else {
                    frame = 6;
                }
                break;
        }

        // 如果目标typeId为4，有10%概率不受此次伤害
        if (fighter1.typeId == 4) {
            // This check reuses critChance, so with weapon 1 or 2 a roll below 10 both boosts
            // power and makes typeId 4 dodge. Returning here skips damage, reflection and the hp
            // clamps.
            if (critChance < 10) {
                Fighter.message = "Blackguard";  // 显示恶棍信息
                return;
            }
        } else if (fighter1.typeId == 6) { // 如果目标typeId为6，有10%的概率恢复生命值
            // The heal lands before this strike's damage is subtracted. A target at 90 of 100
            // rises to 100 and then loses the damage, so it ends below full.
            if (critChance < 10) {
                fighter1.hp += 30; // 恢复30滴血
                Fighter.message = "Supernatural gest of restoring blood, restore 30 drops blood";
                if (fighter1.hp > fighter1.maxHp) {
                    fighter1.hp = fighter1.maxHp;  // 血量超过最大值时，锁定为最大值
                }
            }
        }

        // 计算实际伤害：伤害波动，范围为15%到25%之间
        short damageFluctuation = (short) (15 + Math.abs(random1.nextInt() % 11));  // 随机波动范围
        // Defence works as a percentage cut, and doubling the 15..25 fluctuation makes the final
        // factor 30% to 50%. Trace: attackPower 40, defence 10 and roll 20 give 40*90/100 = 36,
        // then 36*20/100 = 7, then 7 shifted left once = 14. Every step uses integer division, so
        // small attacks can come out as 0.
        short actualDamage = (short) (((attackPower * (100 - targetDefence) / 100) * damageFluctuation / 100) << 1); // 计算实际伤害

        // hp can go negative here; the clamp further down brings it back to 0.
        fighter1.hp -= actualDamage;  // 对目标造成伤害

        // 对于BUG（typeId为9），有15%的概率触发反击
        if (fighter1.typeId == 9) {
            // A fresh roll, separate from critChance, gives typeId 9 a 15% chance to hit back.
            if (Math.abs(random1.nextInt() % 100) < 15) {
                short reflectDamage = (short) (actualDamage / 3);  // 反击伤害为三分之一
                // Reflection is never below 1, even when the strike did 0. actualDamage 14
                // reflects 4, and actualDamage 2 reflects 1.
                if (reflectDamage == 0) reflectDamage = 1;   // 如果伤害为0，设置为1
                hp -= reflectDamage;  // 对玩家造成反击伤害
            }
        }

        // 如果目标的生命值低于0，则设置为0
        if (fighter1.hp < 0) {
            // Both clamps run after damage and reflection, so the caller sees hp of 0 or more on
            // both sides. The early returns above skip them, and they cannot go negative on those
            // paths either.
            fighter1.hp = 0;
        }
        // 如果玩家生命值低于0，则设置为0
        if (hp < 0) {
            hp = 0;
        }
    }

    // 战败后对话
    static String[] defeatDialogue() {
        // The lines are in speaking order, and each call builds a new array.
        String jackLine1 = "Jackie Chan: Impossible. How can he defeat me? It seems that I need more exercises.";
        String yellowGuyLine = "Salty Fish faction: Bloke. You dare to look for trouble! This time you know the end! Ha…";
        return new String[]{jackLine1, yellowGuyLine};
    }

    // 寻找线人时随机遇到路人的对话
    static String[] encounterDialogue(Random random2, byte[] outValue, Fighter fighter2) {
        // dialog[0] is the player's question and dialog[1] the answer. Both are always filled,
        // because each switch covers every value its modulus can produce.
        String[] dialog = new String[2]; // 存储对话的数组
        // This table is indexed by fighter2.typeId, so typeId must lie in 0..13 or the lookup
        // throws ArrayIndexOutOfBoundsException. The same table appears in hooliganDialogue and
        // assistantDialogue.
        String[] characterNames = { // 存储角色名字
            "No", "Jackie Chan", "Hooligan", "Cateran", "The hooligan ringleader", 
            "Robber", "Local ruffian", "Local tyrant", "Black dog", "BUG", 
            "BIG FAT", "STOUT", "RANG", "BULL"
        };

        // 随机选择玩家对话内容
        switch (Math.abs(random2.nextInt() % 3)) {
            case 0:
                dialog[0] = "Jackie Chan: Do you know where uncle Niang is? I am his nephew.";
                break;
            case 1:
                dialog[0] = "Jackie Chan: I was just graduated from the Police Academy, and come back to find my grandfather Mr. Niang. Please lead the way. How?";
                break;
            case 2:
                dialog[0] = "Jackie Chan: Policemen are here. Go to ask whether they know the old man Mr. Niang!";
                break;
        }

        // 随机决定路人的回应（是否开战）
        int battleChance = Math.abs(random2.nextInt() % 100);

        // battleChance splits into 50..99 (50%) for the clue, 40..49 (10%) for a neutral reply and
        // 0..39 (40%) for a fight. For example, 45 picks a neutral reply and sets outValue[0] to
        // 0.
        if (battleChance >= 50) {
            // 路人提供线人线索
            dialog[1] = characterNames[fighter2.typeId] + ": Oh. Assistant policeman starts new task. It is the obligation of our citizens. I know the guy you are taking about. He is an old man with long mustache in white clothes.";
            // Of the three outcomes, only the clue branch writes these shared Fighter fields; the
            // other two leave them as they were.
            Fighter.hideSpecial = false;
            Fighter.firstRun = 0;
            // outValue is an out-parameter. The caller passes an array of at least one element and
            // reads index 0 after the call: 1 means start a fight, 0 means no fight.
            outValue[0] = 0;  // 出值为0，表示不战斗
        } else if (battleChance >= 40) {
            // 路人不知情的回复
            switch (Math.abs(random2.nextInt() % 5)) {
                case 0:
                    dialog[1] = characterNames[fighter2.typeId] + "：I am looking for him. If you find him,don’t forget to let me know.";
                    break;
                case 1:
                    dialog[1] = characterNames[fighter2.typeId] + "：Harumph. Pretend to look for the old man, but want to catch me actually. You look me as a blockhead.";
                    break;
                case 2:
                    dialog[1] = characterNames[fighter2.typeId] + "：I am newcomer. I know nothing.";
                    break;
                case 3:
                    dialog[1] = characterNames[fighter2.typeId] + "：Excuse. I am a tourist. I know nothing.";
                    break;
                case 4:
                    dialog[1] = characterNames[fighter2.typeId] + "：I’m going to catch plane. Don’t get in my way.";
                    break;
            }
            outValue[0] = 0;  // 出值为0，表示不战斗
        } else {
            // 路人挑衅的情况
            switch (Math.abs(random2.nextInt() % 4)) {
                case 0:
                    dialog[1] = characterNames[fighter2.typeId] + "：Novice. I teach you that how the Salty Fish faction give the time of day.";
                    break;
                case 1:
                    dialog[1] = characterNames[fighter2.typeId] + "：Ah. Let me hit you first. I will take you there.";
                    break;
                case 2:
                    dialog[1] = characterNames[fighter2.typeId] + "：Even dare to rush our sites to pry into. Show your skills to me first.";
                    break;
                case 3:
                    dialog[1] = characterNames[fighter2.typeId] + "：Pay the tolls. I will take you there.";
                    break;
            }
            outValue[0] = 1;  // 出值为1，表示进入战斗
        }

        return dialog;  // 返回对话内容
    }

    // 抓捕BULL前与警长的对话
    static String[] arrestDialogue() {
        String sergeantLine1 = "Sergeant: Well done. It is time for us to arrest BULL.";
        String heroLine1 = "Jackie Chan: Yes. Yes. After seize BULL. The Gang of Salty Fish will be completely eradicated. ";
        String sergeantLine2 = "Sergeant: That time you aren’t the Police trainee any more. I will promote you to be the Police Officer directly.";
        String heroLine2 = "Jackie Chan: Thank you Sir. But then this time there is something strange hidden behind the Gang of Salty Fish. There seems that they have been prepared for the situation.";
        String sergeantLine3 = "Sergeant: Don’t worry about it. I will dispatch people to assist you in secret.";
        String heroLine3 = "Jackie Chan: OK. I go there to do it now.";
        return new String[]{sergeantLine1, heroLine1, sergeantLine2, heroLine2, sergeantLine3, heroLine3};
    }

    // 寻找线人的任务提示
    static String[] informerTaskText() {
        String taskNote = "Task: By asking about local residents at street. Find the informer -uncle Niang. Get full information about kidnapping plan.";
        return new String[]{taskNote};
    }

    // 线人大叔对话
    static String[] uncleDialogue() {
        String uncleLine1 = "Uncle: Young man, it is Police Officer Mr. Allen who dispatched you?";
        String heroLine1 = "Jackie Chan: Yes uncle. Are you the neighbor to BULL, the head of The Gang of Salty Fish?";
        String uncleLine2 = "Uncle: Yes, You are right.";
        String heroLine2 = "Jackie Chan: Any information, Please let me know.";
        String uncleLine3 = "Uncle: Days ago, I heard that the Gang of Salty Fish will do a big deal, it seems that they planed to kidnap the daughter of Ronny’s Family. Recently, there were many hooligans gathering at Bull’s home. They seem to start the action. ";
        String heroLine3 = "Jackie Chan: BULL is the chief of the Gang of Salty Fish?";
        String uncleLine4 = "Uncle: You are a newcomer?";
        String heroLine4 = "Jackie Chan:Yes, sir.";
        String uncleLine5 = "Uncle: The Gang of Salty Fish has noticed me; I have to go back ASAP. You should tell this important news to your Officer; He will let you know what happened in the past.";
        String heroLine5 = "Jackie Chan:Uncle,be careful!";
        return new String[]{uncleLine1, heroLine1, uncleLine2, heroLine2, uncleLine3, heroLine3, uncleLine4, heroLine4, uncleLine5, heroLine5};
    }

    // 随机遇到流氓的对话
    static String[] hooliganDialogue(Random random3, byte[] outValue, Fighter fighter3) {
        // This returns one line only, and the opponent speaks it. encounterDialogue and
        // assistantDialogue return the player's line first.
        String[] dialog = new String[1]; // 存储对话内容
        String[] characterNames = {"No", "Jackie Chan", "Hooligan", "Cateran", "The hooligan ringleader", 
                                   "Robber", "Local ruffian", "Local tyrant", "Black dog", "BUG", 
                                   "BIG FAT", "STOUT", "RANG", "BULL"};

        // 随机判断对话结果
        int randomNumber = Math.abs(random3.nextInt() % 100);

        // 70..99 (30%) makes the opponent back off and 0..69 (70%) starts a fight. The second roll
        // in 0..9 only picks which of ten lines is shown.
        if (randomNumber >= 70) {
            // 流氓不愿打斗的回复
            switch (Math.abs(random3.nextInt() % 10)) {
                case 0:
                    dialog[0] = characterNames[fighter3.typeId] + "：Policemen? I have no  money to pay the punish（amercement） bill. Run away quickly!";
                    break;
                case 1:
                    dialog[0] = characterNames[fighter3.typeId] + "：I am a newcomer. Don’t catch me. This time I go home.";
                    break;
                case 2:
                    dialog[0] = characterNames[fighter3.typeId] + "：Want to arrest me? I am the champion in the running match of the Olympic Games. You will see my strong ability.";
                    break;
                case 3:
                    dialog[0] = characterNames[fighter3.typeId] + "：My girlfriend is waiting for me to watch the rock-and-roll concert of Michael Jackson. I have no time to talk to you.";
                    break;
                case 4:
                    dialog[0] = characterNames[fighter3.typeId] + "：I just escaped from your Police Station. I don’t want to see the cops any longer.";
                    break;
                case 5:
                    dialog[0] = characterNames[fighter3.typeId] + "：Where should I go to steal something? ... My God. I am still thinking about how to do. The Policemen is coming. Let me go!";
                    break;
                case 6:
                    dialog[0] = characterNames[fighter3.typeId] + "：Bad luck. I meet the Policemen at my first part-time working day in The Gang of Salty Fish. Run quickly!";
                    break;
                case 7:
                    dialog[0] = characterNames[fighter3.typeId] + "：I just came here. The Policemen followed me here. Go on escaping.";
                    break;
                case 8:
                    dialog[0] = characterNames[fighter3.typeId] + "：New face. Please care me more.";
                    break;
                case 9:
                    dialog[0] = characterNames[fighter3.typeId] + "：Policemen can’t arrest people randomly. I did nothing.";
                    break;
            }
            outValue[0] = 0;  // 不战斗
        } else {
            // 流氓挑衅的回复
            switch (Math.abs(random3.nextInt() % 10)) {
                case 0:
                    dialog[0] = characterNames[fighter3.typeId] + "：Want to challenge me singly. Try it now.";
                    break;
                case 1:
                    dialog[0] = characterNames[fighter3.typeId] + "：It looks like I can’t flee away. Only do my best to conquer it!";
                    break;
                case 2:
                    dialog[0] = characterNames[fighter3.typeId] + "：Disrupt me to collect protection fees. Would like to be a hero?";
                    break;
                case 3:
                    dialog[0] = characterNames[fighter3.typeId] + "：Don’t get in the way! I am searching the boss of XIAOMEI Shopping FASTFOOD to revenge.";
                    break;
                case 4:
                    dialog[0] = characterNames[fighter3.typeId] + "：Salty Fish faction is here. Guys don’t escape.";
                    break;
                case 5:
                    dialog[0] = characterNames[fighter3.typeId] + "：Rushing across the Red Light must be fined. I can’t afford it. Otherwise you put me into jail.";
                    break;
                case 6:
                    dialog[0] = characterNames[fighter3.typeId] + "：The policemen dare to come to The Gang of Salty Fish ’s territory? Kick out!";
                    break;
                case 7:
                    dialog[0] = characterNames[fighter3.typeId] + "：Littering you also bother about. Want to get in trouble?";
                    break;
                case 8:
                    dialog[0] = characterNames[fighter3.typeId] + "：I hear about that the salary of the policemen in rising. I must rob them of much money.";
                    break;
                case 9:
                    dialog[0] = characterNames[fighter3.typeId] + "：Newcomer. Give you some fearfulness to see.";
                    break;
            }
            outValue[0] = 1;  // 开始战斗
        }

        return dialog;  // 返回对话内容
    }

    // BUG对话
    static String[] bugDialogue() {
        String bugLine1 = "BUG: I am BUG. You dare to get in my way? What’s the matter with you?";
        String heroLine1 = "Jackie Chan: tell me the kidnapping plan of your boss. Otherwise ...";
        String bugLine2 = "BUG: I am waiting for you.";
        return new String[]{bugLine1, heroLine1, bugLine2};
    }

    // 打败BUG后对话
    static String[] bugApologyDialogue() {
        String bugLine1 = "BUG: Officer. Please forgive me this time.";
        String heroLine1 = "Jackie Chan: Now you know to beg me. Why so rude just now?";
        String bugLine2 = "BUG: The Gang of Salty Fish commands me do so that. I will not dare to do it any longer.";
        String heroLine2 = "Jackie Chan: Does BULL want to abduct? You are the partner.";
        String bugLine3 = "BUG: No. BULL only talked it over with BIG FAT and RANG.";
        String heroLine3 = "Jackie Chan: OK. I forgive you this time. If you come here next time. I won’t do so.";
        String bugLine4 = "BUG: you are so kind.";
        return new String[]{bugLine1, heroLine1, bugLine2, heroLine2, bugLine3, heroLine3, bugLine4};
    }

    // 胖虎对话
    static String[] bigFatDialogue() {
        String bigFatLine1 = "BIG FAT: I am BIG FAT. Are you the newcomer?";
        String heroLine1 = "Jackie Chan:Now you have heard about me. Why not surrender?";
        String bigFatLine2 = "BIG FAT: Then you come to ask my fist.";
        return new String[]{bigFatLine1, heroLine1, bigFatLine2};
    }

    //燕子对话
    static String[] stoutDialogue() {
        String stoutLine1 = " Jackie Chan: When did the Salty Fish faction change as the Salty Meal faction? Why one weighter than one?。";
        String stoutLine2 = "STOUT: Nonsense.";
        return new String[]{stoutLine1, stoutLine2};
    }

    // 宋村长对话
    static String[] rangDialogue() {
        String rangLine1 = "RANG: You are Jackie Chan. You really have some skills. You can find RANG.";
        String heroLine1 = "Jackie Chan: It looks like your heelers aren’t enough loyal.";
        String rangLine2 = "RANG: It is regrettable to disable you. Why not join us? Promote you be our third Leader.";
        String heroLine2 = "Jackie Chan: Take a look on that who is stronger.";
        String rangLine3 = "RANG: Whoosh.";
        return new String[]{rangLine1, heroLine1, rangLine2, heroLine2, rangLine3};
    }

    // 寻找头目时随机遇到路人的对话
    static String[] assistantDialogue(Random random4, byte[] outValue, Fighter fighter4) {
        // Same two-entry layout and typeId rule as encounterDialogue: the player's line first, the
        // answer second.
        String[] dialog = new String[2]; // 存储对话内容
        String[] characterNames = {"No", "Jackie Chan", "Hooligan", "Cateran", "The hooligan ringleader", 
                                   "Robber", "Local ruffian", "Local tyrant", "Black dog", "BUG", 
                                   "BIG FAT", "STOUT", "RANG", "BULL"};
        
        // 随机选择玩家对话内容
        switch (Math.abs(random4.nextInt() % 3)) {
            case 0:
                dialog[0] = "Jackie Chan: where is your boss? Our officer invites him to have a tea.";
                break;
            case 1:
                dialog[0] = "Jackie Chan: Take me to see your boss. Otherwise I will send you to the prison where you wait for your boss";
                break;
            case 2:
                dialog[0] = "Jackie Chan: brother. I am a newcomer and want to give the time of day. Please show the way.";
                break;
        }

        // The thresholds are 95..99 (5%) for the clue, 70..94 (25%) for a neutral reply and 0..69
        // (70%) for a fight. Compared with encounterDialogue, the clue is rarer and fights are
        // more likely.
        int randomNumber = Math.abs(random4.nextInt() % 100); // 随机数，判断对话结果

        // 判断路人的回应
        if (randomNumber >= 95) {
            // 路人透露头目的线索
            dialog[1] = characterNames[fighter4.typeId] + "：Are you Jackie Chan? don't recognize me? I am Amey,assistant of the City Management Bureau of Salty Fish faction."
                    + " My boss the guy who in the blue with blast haircut is。";
            // The same shared-state writes as the clue branch of encounterDialogue, so both
            // searches change Fighter.hideSpecial and Fighter.firstRun in the same way.
            Fighter.hideSpecial = false;
            Fighter.firstRun = 0;
            outValue[0] = 0;  // 不战斗
        } else if (randomNumber >= 70) {
            // 路人不知情的回复
            switch (Math.abs(random4.nextInt() % 5)) {
                case 0:
                    dialog[1] = characterNames[fighter4.typeId] + "：I am looking for him. If you find him, don’t forget to notice me. ";
                    break;
                case 1:
                    dialog[1] = characterNames[fighter4.typeId] + "：Harrumph. Pretend to look for the old man, but want to catch me actually. You look me as a blockhead?";
                    break;
                case 2:
                    dialog[1] = characterNames[fighter4.typeId] + "：I am a newcomer. I know nothing.";
                    break;
                case 3:
                    dialog[1] = characterNames[fighter4.typeId] + "：Excuse me. I am a tourist. I know nothing.";
                    break;
                case 4:
                    dialog[1] = characterNames[fighter4.typeId] + "：I’m going to catch plane. Don’t get in my way.";
                    break;
            }
            outValue[0] = 0;  // 不战斗
        } else {
            // 路人挑衅的回复
            switch (Math.abs(random4.nextInt() % 4)) {
                case 0:
                    dialog[1] = characterNames[fighter4.typeId] + "：Flat. Our boss will open a new store soon. I am worrying about the gifts to him; you are the gift I am looking for";
                    break;
                case 1:
                    dialog[1] = characterNames[fighter4.typeId] + "：You dare to pursue my boss? Worry about yourself!";
                    break;
                case 2:
                    dialog[1] = characterNames[fighter4.typeId] + "：Try to find my boss? Conquer me first.";
                    break;
                case 3:
                    dialog[1] = characterNames[fighter4.typeId] + "：You are the policeman investigating on us stealthily! I am also searching for you.";
                    break;
            }
            outValue[0] = 1;  // 开始战斗
        }

        return dialog;  // 返回对话内容
    }

    // 与BULL决斗前对话
    static String[] duelDialogue() {
        // Four lines from three speakers, in speaking order.
        String kuangLine1 = "Kuang Long: You come finally.";
        String heroLine1 = "Jackie Chan: Excuse me. Let you wait for a long time.";
        String bullLine1 = "BULL: We make an end duel.";
        String heroLine2 = "Jackie Chan: All right.";
        return new String[]{kuangLine1, heroLine1, bullLine1, heroLine2};
    }

    // 打败胖虎对话

    static String[] bigFatDefeatDialogue() {
        // Two lines, the defeated opponent first.
        String bigFatLine1 = "BIG FAT: Today I failed, but it is an accident. You don’t be cock-a-hoop. You haven’t seen the genuine skills of the Gang of Salty Fish. Can you defeat me? No way.";
        String heroLine1 = "Jackie Chan: Oh. En? Now I do go to catch them. Let them accompany with you in jail.";
        return new String[]{bigFatLine1, heroLine1};
    }
    // 打败宋村长对话
    static String[] rangPromotionDialogue() {
        String rangLine1 = "Jackie Chan: Now which leader position do you plan to promote me to ?";
        String heroLine1 = "RANG: I just came back from the hospital yesterday. You tease me. You aren’t a Babcock.";
        String rangLine2 = "Jackie Chan: HAHA.. Only get rid of harmful pests for the people.";
        String heroLine2 = "RANG: I have nothing to say. What’s a pity! It is too late when you know.";
        return new String[]{rangLine1, heroLine1, rangLine2, heroLine2};
    }
    // 打败燕子对话
    static String[] stoutWarningDialogue() {
        String stoutLine1 = "Jackie Chan: Are you familiar with BIG FAT? All of them are waiting for your head in prison.";
        String heroLine1 = "STOUT: You are bad guy. Be against us is against yourself.";
        String stoutLine2 = "Jackie Chan: What do you mean?";
        String heroLine2 = "STOUT: I am going to your officer. See you later.";
        return new String[]{stoutLine1, heroLine1, stoutLine2, heroLine2};
    }
    // 打败BULL对话
    static String[] bullEndDialogue() {
        String bullLine1 = " Jackie Chan: The story of Salty Fish faction should be ended today.";
        String heroLine1 = "BULL: It is none of my business.";
        String bullLine2 = "Jackie Chan: OK. Now I will send you to the place that you should go.";
        String heroLine2 = "BULL: Hum; I have already taken the Miss Nancy of Tony’s Family to a secret place where I know only. How to deal with me? You know the right answer.";
        String bullLine3 = "Jackie Chan: What?";
        return new String[]{bullLine1, heroLine1, bullLine2, heroLine2, bullLine3};
    }

    // 开场对话
    static String[] openingDialogue() {
        // Thirteen lines filled by index, so the index order is the speaking order; the player and
        // the sergeant alternate.
        String[] dialog1 = new String[13];
        dialog1[0] = "Jackie Chan: Finally graduated from the Police Academy. Today is my big day. It‘s my responsibility of warding the earth and safeguarding world peace. Ha!!"; // 杰克：终于毕业了
        dialog1[1] = "Sergeant: who is boasting of big words in my sites?"; // 队长：谁在这里说大话
        dialog1[2] = "Jackie Chan: …officer…Fresh graduate of Police Academy Jackie Chan. Report to you!"; // 杰克：报到
        dialog1[3] = "Sergeant: Ah…really a fresh-baked bird. The first day on duty?"; // 队长：第一天上班
        dialog1[4] = "Jackie Chan: Yes Sir!"; // 杰克：是
        dialog1[5] = "Sergeant: How about dispatching you to carry out a small task?"; // 队长：给你派一件小事
        dialog1[6] = "Jackie Chan: No problem. Sir!"; // 杰克：可以
        dialog1[7] = "Sergeant: Recently, the sinister gang here replaced their boss. Although we aren’t familiar with the fresh fellow, he seems to be up to trap. He asked his heeler to extort protection fee everywhere after few days he became the boss. An old man is his neighbor. He is our bearer too. He will meet us at this street today. Let you go.";
        dialog1[8] = "Jackie Chan: Yes Sir!"; // 杰克：是
        dialog1[9] = "Sergeant: There are many hooligans at the street, and however you deal with them. If you need any equipment, then come to the police station. And the equipments are all good things, but if you have no money, you can’t get them. XIAOMEI FAST-FOOD is on our side. There is something useful you will need. Go to see by yourself. Understand?";
        dialog1[10] = "Jackie Chan: Yes Sir!"; // 杰克：是
        dialog1[11] = "Sergeant: The informer uncle’s address. Everyone there all knows him. You can ask people there at the street."; // 队长：到街上打听线人
        dialog1[12] = "Jackie Chan: Yes Sir! I will do it at once."; // 杰克：是
        return dialog1;
    }

    /**
     * Seven fragments are joined into three paragraphs: fragments 1 to 3, 4 and 5, and 6 and 7.
     * The joins are rebuilt on every call.
     */
    static String[] storyIntroText() { // 故事简介
        String text1 = "  Graduated from the Police Academy. Jackie Chan was sent to work in a small police office. He became the formal police.";
        String text2 = " And begin his career in such a city. Facing Salty Fish faction.";
        String text3 = " Jackie Chan single-handed challenge them. 。";
        String text4 = "  Jackie Chan met a big case just when he was on duty. The blackguard head-BULL intent to kidnap hostage under duress. ";
        String text5 = "To protect the social peace and getting rid of them, there will be a series tough and dangerous of investigations and succor actions. ";
        String text6 = "  As the development of the case and the unclosing a series of inside story of a plot. There will appear a big evil plots..";
        String text7 = "How to uncover the black hole?";
        return new String[]{text1 + text2 + text3, text4 + text5, text6 + text7};
    }

    // 少女对话
    static String[] girlDisorderDialogue() {
        // Each single-line dialogue returns a one-element array, so it has the same String[]
        // return type as the longer builders.
        String girlLine = "Little Girl: The city is too disordered. Don’t you have any idea of that?";
        return new String[]{girlLine};
    }

    static String[] girlFearDialogue() {
        String girlLine = "Little Girl: I heard about that The Gang of Salty Fish is going to do a big crime case. Now I am scared to go out at night.";
        return new String[]{girlLine};
    }

    static String[] girlBugReformedDialogue() {
        String girlLine = "Little Girl: Recently (Tian Ji) BUG of The Gang of Salty Fish starts with a clean slate and changes to be a good guy. It’s up to you.";
        return new String[]{girlLine};
    }

    static String[] girlSaferCityDialogue() {
        String girlLine = "Little Girl: The city is much safer than before. I can go out freely again. You are an excellent policeman.";
        return new String[]{girlLine};
    }

    static String[] girlInvitationDialogue() {
        String girlLine = "Little Girl: I am still looking for you everywhere. You are on duty today? When you are free. Welcome to visit my home.";
        return new String[]{girlLine};
    }

    static String[] girlAbductionDialogue() {
        String girlLine = "Little Girl: I heard about that The Gang of Salty Fish is going to abduct me. You are here. I am not afraid of them.";
        return new String[]{girlLine};
    }

    // ============ 升级与金钱函数 ============
    // 升级方法：如果经验值足够并且等级小于50，玩家升级，提高攻击力、防御力、生命值等
    public final void levelUp() {
        // Needs levelExperience of 100 or more and level below 50, and gains at most one level per
        // call. Example: level 4 with attack 12, defence 8, maxHp 60 and hp 55 becomes level 5
        // with 13, 9, 62 and 57.
        if (this.levelExperience >= 100 && this.level < 50) {
            this.level++;  // 增加等级
            this.attack++;  // 增加攻击力
            this.defence++;  // 增加防御力
            this.maxHp += 2;  // 增加最大生命值
            // hp rises by the same 2 as maxHp, so the distance to full hp is unchanged.
            this.hp += 2;  // 增加当前生命值
        }
    }

    // ============ 存档与读档 ============
    /**
     * 存档：将游戏状态和玩家数据保存到RecordStore
     */
    static void saveGame() {
        // Any exception is swallowed. A failed save leaves the screen unchanged and sends no error
        // to the caller.
        try {
            // Passing true creates the store on the first save. The code deletes one existing
            // record before adding one, so a store that starts empty holds one record at a time.
            RecordStore recordStore = RecordStore.openRecordStore("police", true);  // 打开RecordStore
            if (recordStore.getNumRecords() > 0) {
                // Record ids are probed from 1 upward. getRecord throws for deleted or absent ids,
                // which are skipped, and the first id that reads is deleted. The loop ends because
                // the getNumRecords check guarantees a live record exists.
                int recordId = 0;
                while (true) {
                    try {
                        recordId++;
                        recordStore.getRecord(recordId);  // 查找第一条存在的记录
                    } catch (Exception ex) {
                        continue;
                    }
                    recordStore.deleteRecord(recordId);  // 删除旧记录
                    break;
                }
            }

            // 将玩家的状态和数据写入到RecordStore
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();  // 创建字节数组输出流
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            // The layout is level, levelExperience, weaponSlot and armorSlot as bytes; money,
            // attack, defence, hp and maxHp as shorts; inventory 1..8 and 10..15 as bytes; then
            // Fighter.stage and Fighter.firstRun. That is 30 bytes in all, and inventory 0 and 9
            // are not stored. loadGame reads the same sequence, so any field added or moved here
            // must be mirrored there.
            dataStream.writeByte(Fighter.player.level);  // 存储玩家等级
            dataStream.writeByte(Fighter.player.levelExperience);  // 存储经验值
            dataStream.writeByte(Fighter.player.weaponSlot);  // 存储武器槽
            dataStream.writeByte(Fighter.player.armorSlot);  // 存储防具槽
            dataStream.writeShort(Fighter.player.money);  // 存储金钱
            dataStream.writeShort(Fighter.player.attack);  // 存储攻击力
            dataStream.writeShort(Fighter.player.defence);  // 存储防御力
            dataStream.writeShort(Fighter.player.hp);  // 存储当前生命值
            dataStream.writeShort(Fighter.player.maxHp);  // 存储最大生命值
            dataStream.writeByte(Fighter.player.inventory[1]);  // 存储道具
            dataStream.writeByte(Fighter.player.inventory[2]);
            dataStream.writeByte(Fighter.player.inventory[3]);
            dataStream.writeByte(Fighter.player.inventory[4]);
            dataStream.writeByte(Fighter.player.inventory[5]);
            dataStream.writeByte(Fighter.player.inventory[6]);
            dataStream.writeByte(Fighter.player.inventory[7]);
            dataStream.writeByte(Fighter.player.inventory[8]);
            dataStream.writeByte(Fighter.player.inventory[10]);
            dataStream.writeByte(Fighter.player.inventory[11]);
            dataStream.writeByte(Fighter.player.inventory[12]);
            dataStream.writeByte(Fighter.player.inventory[13]);
            dataStream.writeByte(Fighter.player.inventory[14]);
            dataStream.writeByte(Fighter.player.inventory[15]);
            dataStream.writeByte(Fighter.stage);  // 存储游戏进度
            dataStream.writeByte(Fighter.firstRun);  // 存储首次运行标志

            // 将字节数组写入RecordStore
            byte[] data = byteStream.toByteArray();
            // RecordStore does not reuse record ids, so the new record gets a fresh id. That is
            // why loadGame probes for the record instead of reading a fixed id.
            recordStore.addRecord(data, 0, data.length);

            // 关闭RecordStore
            recordStore.closeRecordStore();
            dataStream.close();
            byteStream.close();

            // Set only after the record has been written and the store closed, so reaching screen
            // 23 means the save completed.
            Fighter.screen = 23;  // 切换到界面23

        } catch (Exception ex) {
            // 异常处理
        }
    }

    /**
     * 读档：从RecordStore加载游戏状态和玩家数据
     */
    static void loadGame() {
        try {
            // Opening with create set to true turns a missing store into an empty one, and the
            // method then returns with nothing loaded.
            RecordStore recordStore = RecordStore.openRecordStore("police", true);  // 打开RecordStore
            if (recordStore.getNumRecords() > 0) {
                // Same probe as saveGame: ids that throw are skipped and the first readable record
                // is used.
                int i = 0;
                while (true) {
                    byte[] data;
                    try {
                        i++;
                        data = recordStore.getRecord(i);  // 读取RecordStore中的数据
                    } catch (Exception ex) {
                        continue;
                    }
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(data);  // 创建字节数组输入流
                    DataInputStream dataIn = new DataInputStream(byteStream);
                    Fighter.player = null;
                    // A new GamePlayer replaces the current one. Fields not in the record, such as
                    // inventory 0 and 9, take the values from the constructor and field
                    // initializers, not from the previous player.
                    Fighter.player = new GamePlayer((short) 186, (short) 0, (short) 0);  // 创建玩家对象
                    // The reads must follow the exact order written by saveGame, with the same
                    // byte and short widths.
                    Fighter.player.level = dataIn.readByte();  // 读取玩家等级
                    Fighter.player.levelExperience = (short) dataIn.readByte();  // 读取经验值
                    Fighter.player.weaponSlot = dataIn.readByte();  // 读取武器槽
                    Fighter.player.armorSlot = dataIn.readByte();  // 读取防具槽
                    Fighter.player.money = dataIn.readShort();  // 读取金钱
                    Fighter.player.attack = dataIn.readShort();  // 读取攻击力
                    Fighter.player.defence = dataIn.readShort();  // 读取防御力
                    Fighter.player.hp = dataIn.readShort();  // 读取当前生命值
                    Fighter.player.maxHp = dataIn.readShort();  // 读取最大生命值
                    Fighter.player.inventory[1] = dataIn.readByte();  // 读取道具
                    Fighter.player.inventory[2] = dataIn.readByte();
                    Fighter.player.inventory[3] = dataIn.readByte();
                    Fighter.player.inventory[4] = dataIn.readByte();
                    Fighter.player.inventory[5] = dataIn.readByte();
                    Fighter.player.inventory[6] = dataIn.readByte();
                    Fighter.player.inventory[7] = dataIn.readByte();
                    Fighter.player.inventory[8] = dataIn.readByte();
                    Fighter.player.inventory[10] = dataIn.readByte();
                    Fighter.player.inventory[11] = dataIn.readByte();
                    Fighter.player.inventory[12] = dataIn.readByte();
                    Fighter.player.inventory[13] = dataIn.readByte();
                    Fighter.player.inventory[14] = dataIn.readByte();
                    Fighter.player.inventory[15] = dataIn.readByte();
                    Fighter.stage = dataIn.readByte();  // 读取游戏进度
                    Fighter.firstRun = dataIn.readByte();  // 读取首次运行标志

                    recordStore.closeRecordStore();  // 关闭RecordStore
                    dataIn.close();  // 关闭输入流
                    byteStream.close();

                    // Images are loaded only after all state is restored, and the return also ends
                    // the probe loop.
                    Fighter.loadImages((byte) 13);  // 加载游戏图像
                    return;
                }
            }
            // Reached only when the store holds no record. The record branch closes the store
            // itself before returning.
            recordStore.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    // ============ 物品与装备 ============
    /**
     * 购买物品：消耗玩家的金钱来购买物品
     * 
     * @param itemId 物品ID
     */
    public final void buyItem(byte itemId) {
        // Prices are indexed by itemId 0..15. Ids 0 and 9 cost 0, so the money check always passes
        // for them. Example: with 350 money, buying item 2 at 300 leaves 50 and one more item 2.
        short[] itemCost = {0, 100, 300, 500, 700, 150, 300, 500, 700, 0, 500, 700, 1000, 60, 150, 300};  // 物品价格数组
        if (this.money >= itemCost[itemId]) {
            this.inventory[itemId]++;  // 如果玩家有足够的金钱，增加物品数量
            this.money -= itemCost[itemId];  // 更新金钱
            Fighter.toastMode = 3;  // 显示购买成功提示
        } else {
            Fighter.toastMode = 2;  // 显示金钱不足提示
        }
        // The delay is set on both outcomes, after toastMode has been chosen.
        MessageTimer.frameDelay = 500L;  // 延时设为500
    }

    /**
     * 丢弃物品：减少玩家库存中的物品数量
     * 
     * @param itemId 物品ID
     */
    public final void throwAwayItem(byte itemId) {
        // Nothing changes unless the shared Fighter.returnState is 2 and the count is positive, so
        // a count is never taken below 0 here.
        if (this.inventory[itemId] > 0 && Fighter.returnState == 2) {
            this.inventory[itemId]--;  // 如果玩家有该物品，减少数量
        }
    }

    /**
     * 装备物品：将物品装备到指定槽位
     * 
     * @param itemId 物品ID
     */
    public final void equipItem(byte itemId) {
        if (this.inventory[itemId] > 0) {
            // Indexed by itemId 0..12, but only ids 1..8 and 10..12 read it. Example: a level 7
            // player equipping item 3, which needs level 10, gets toastMode 5 and keeps the item.
            byte[] levelReq = {0, 0, 5, 10, 20, 0, 5, 10, 20, 0, 0, 10, 20};  // 物品装备的等级要求
            if (itemId <= 8 && itemId >= 1) {
                // 武器装备
                if (this.level >= levelReq[itemId]) {
                    // The old weapon goes back to inventory before the new one is taken out.
                    // Re-equipping the same id therefore adds one and removes one, leaving the
                    // count unchanged.
                    if (this.weaponSlot >= 1 && this.weaponSlot <= 8) {
                        this.inventory[this.weaponSlot]++;  // 替换武器
                    }
                    this.weaponSlot = itemId;  // 装备新武器
                    Fighter.toastMode = 4;  // 显示装备成功提示
                    this.inventory[itemId]--;  // 使用装备物品
                } else {
                    Fighter.toastMode = 5;  // 显示装备失败提示
                }
            } else if (itemId <= 12 && itemId >= 10) {
                // 防具装备
                if (this.level >= levelReq[itemId]) {
                    // An armorSlot of 9, its starting value, fails this range test, so the first
                    // armour equipped returns nothing.
                    if (this.armorSlot >= 10 && this.armorSlot <= 12) {
                        this.inventory[this.armorSlot]++;  // 替换防具
                    }
                    this.armorSlot = itemId;  // 装备新防具
                    Fighter.toastMode = 4;  // 显示装备成功提示
                    this.inventory[itemId]--;  // 使用防具
                } else {
                    Fighter.toastMode = 5;  // 显示装备失败提示
                }
            } else if (itemId <= 13) {
                // 恢复生命值
                this.hp += 50;
                // Heals are capped at maxHp. hp 80 of 100 with item 13 reaches 130 and is cut to
                // 100, and the item is used up either way.
                if (this.hp > this.maxHp) {
                    this.hp = this.maxHp;
                }
                this.inventory[itemId]--;  // 使用恢复物品
            } else if (itemId <= 14) {
                // 恢复生命值
                this.hp += 100;
                if (this.hp > this.maxHp) {
                    this.hp = this.maxHp;
                }
                this.inventory[itemId]--;  // 使用恢复物品
            } else if (itemId <= 15) {
                // 恢复生命值到最大值
                this.hp = this.maxHp;
                this.inventory[itemId]--;  // 使用恢复物品
            }
            // When returnState is 3, any use of an owned item resets the cursor and returns to
            // that screen, even if the equip failed on its level requirement.
            if (Fighter.returnState == 3) {
                Fighter.cursor = 1;  // 更新菜单索引
                Fighter.screen = Fighter.returnState;
            }
            // This sits inside the ownership check, so asking to use an item with a count of 0
            // leaves all state untouched, including this delay.
            MessageTimer.frameDelay = 500L;  // 延时设为500
        }
    }

    // ============ 游戏辅助 ============
    static String[] helpText() {
        // Fifteen fixed entries; the blank ones at the end still count toward the array length.
        String[] helpLines = new String[15];  // 存储帮助信息
        helpLines[0] = "Help";
        helpLines[1] = " ";
        helpLines[2] = "Operation: ";
        helpLines[3] = "Keys 1   Open the goods bar";  // 物品栏操作
        helpLines[4] = "Keys 2   walk up";  // 向上走
        helpLines[5] = "Keys 3   show individual actual status";  // 显示个人状态
        helpLines[6] = "Keys 4   walk left";  // 向左走
        helpLines[7] = "Keys 5   choose current option";  // 选择当前选项
        helpLines[8] = "Keys 6   walk right";  // 向右走
        helpLines[9] = "Keys 8   walk down";  // 向下走
        helpLines[10] = "Left soft key    main menu confirm";  // 左键：确认
        helpLines[11] = "Right soft key   return/exit";  // 右键：返回/退出
        helpLines[12] = "";
        helpLines[13] = "";
        helpLines[14] = "";
        return helpLines;
    }

    static String[] aboutText() {
        // Eight entries in display order. A sentence and the contact line are each split across
        // consecutive entries, so the entries must keep their order.
        String[] aboutLines = new String[8];  // 存储关于信息
        aboutLines[0] = "ABOUT";
        aboutLines[1] = "                     ";
        aboutLines[2] = "This Game is authorised to ";
        aboutLines[3] = "publish by Sample Soft";
        aboutLines[4] = "Media Co.";
        aboutLines[5] = "All legal rights reserved.";
        aboutLines[6] = "Contacts:contact.sample.";
        aboutLines[7] = "soft@mail.example";  // 游戏出版商信息
        return aboutLines;
    }

   
    // BULL挑战宣言
    static String[] bullChallengeDialogue() {
        // A one-element array, like the other single-line texts.
        String[] challengeLines = new String[1];  // 存储挑战对话
        challengeLines[0] = "BULL: I am a moneyed gangdom head. Anyone daredevil can come here for duel.";
        return challengeLines;
    }

 // 向队长汇报
    static String[] sergeantReportDialogue() {
        // Six lines in speaking order; the last two carry no speaker prefix.
        String sergeantLine = "Sergeant: Jackie! How about you know about from the informer!";
        String heroLine = "Jackie Chan: According to the informer’s information, recently The Gang of Salty Fish is going to abduct the Miss Nancy and her family. Maybe they are in action now.";
        String sergeantLine2 = "Sergeant: Oh. The news is very important. You have accomplished your former task very well.";
        String heroLine2 = "Jackie Chan: Thank you for your praise.";
        String sergeantLine3 = "Oh. Get alarms. BUG of The Gang of Salty Fish is harrying wildly on the street. Go there to teach him a lesson. And try to get some information about the kidnapping plan from his mouth.";
        String heroLine3 = "Ok. I want to do so.";
        return new String[]{sergeantLine, heroLine, sergeantLine2, heroLine2, sergeantLine3, heroLine3};  // 警察局长与主角的对话
    }

  
    // 任务提示：BUG
    static String[] bugTaskText() {
        // The task hints each return a one-element array holding one line.
        String taskText = "Task: Find BUG. And Defeat him.";
        return new String[]{taskText};  // 任务描述：找到BUG并击败他
    }

    // 任务提示：BIG FAT
    static String[] bigFatTaskText() {
        String taskText = "Task: Find BIG FAT. And arrest him.";
        return new String[]{taskText};  // 任务描述：找到BIG FAT并逮捕他
    }

    // 任务提示：STOUT
    static String[] stoutTaskText() {
        String taskText = "Task: Find STOUT. And arrest him.";
        return new String[]{taskText};  // 任务描述：找到STOUT并逮捕他
    }

    // 任务提示：RANG
    static String[] rangTaskText() {
        String taskText = "Task: By asking about at street. Find RANG. And arrest him.";
        return new String[]{taskText};  // 任务描述：通过询问街道找到RANG并逮捕他
    }

    // 任务提示：BULL
    static String[] bullTaskText() {
        String taskText = "Task: Find BULL. And arrest him.";
        return new String[]{taskText};  // 任务描述：找到BULL并逮捕他
    }

    // 警长布置抓捕BULL的任务
    static String[] sergeantBlockDialogue() {
        // Five lines in speaking order; the fourth and fifth carry no speaker prefix.
        String sergeantLine = "Sergeant: Last time. I didn’t get any useful clue.";
        String heroLine = "Jackie Chan: It looks that the big fish is still in the deep water. We only got several hooligans but didn’t get any valuable clues";
        String sergeantLine2 = "Sergeant: that’s all right. Mow we only go into the interior. And BULL heard that we are tracing him about the kidnapping. He goes mad. Then we won’t be kind to him. You go to deal with BULL. If you finished the task. You aren’t the Police trainee any more. I’ll promote you to the Police Officer directly.";
        String heroLine2 = "There are three blocks to Bull’s home from here. BIG FAT,STOUT RANG, are his heelers. They are three capable persons. You conquer them by the way.";
        String heroLine3 = "Yes Sir!";
        return new String[]{sergeantLine, heroLine, sergeantLine2, heroLine2, heroLine3};  // 警察局长与主角的对话
    }

// 主角走到下一个街区文本
    static String[] blockOneText() {
        // A one-element array with the player's line for entering the next block.
        String heroLine1 = "Jackie Chan: Here is the next block. It looks that the hooligan here are stronger than before. Let you know me-Guardian of world peace.";
        return new String[]{heroLine1};  // 主角对话：下一个街区描述
    }

 // 主角到达RANG的区域
    static String[] rangAreaText() {
        String heroLine1 = "Jackie Chan:Here is RANG’ s area (the second head of The Gang of Salty Fish). Let me deal with him first and warn against BULL with severity.";
        return new String[]{heroLine1};  // 主角对话：RANG区域描述
    }

    /**
     * Creates and prefetches one MIDI Player per musicPaths entry, from last to first. The first
     * failure ends the loop and leaves that entry and every lower index null, which playMusic and
     * stopMusic check before acting.
     */
    static void loadMusic() {
        try {
            for (int i = GamePlayer.musicPaths.length - 1; i >= 0; --i) {
                // A path starting with / is resolved as an absolute resource name, not relative to
                // the package of the class it is looked up through.
                final InputStream inputStream = Class.forName("java.util.Random").getResourceAsStream(GamePlayer.musicPaths[i]);
                GamePlayer.musicPlayers[i] = Manager.createPlayer(inputStream, "audio/midi");
                // Prefetching leaves the player in PREFETCHED, the state playMusic requires before
                // it calls start.
                GamePlayer.musicPlayers[i].prefetch();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Both arguments are ignored and player 0 is always used. A running track is stopped, which
     * returns it to PREFETCHED, and is then restarted with an endless loop (-1).
     */
    static void playMusic(final int n, final int n2) {
        try {
            // Returns quietly when there are no paths or player 0 failed to load.
            if (0 >= GamePlayer.musicPaths.length || GamePlayer.musicPlayers[0] == null) {
                return;
            }
            if (GamePlayer.musicPlayers[0].getState() == Player.STARTED) {
                GamePlayer.musicPlayers[0].stop();
            }
            // This is true after the stop above or after loadMusic.
            if (GamePlayer.musicPlayers[0].getState() == Player.PREFETCHED) {
                GamePlayer.musicPlayers[0].setLoopCount(-1);
                GamePlayer.musicPlayers[0].start();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Ignores its parameter and acts on player 0. The media API ignores stop on a player that is
     * not started, so calling this while nothing plays changes nothing.
     */
    static void stopMusic(final int n) {
        try {
            if (0 >= GamePlayer.musicPaths.length || GamePlayer.musicPlayers[0] == null) {
                return;
            }
            GamePlayer.musicPlayers[0].stop();
        }
        catch (Exception ex) {}
    }
}
