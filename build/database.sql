-- The bundled database (assets/oxford_american.sqlite), built by build/resources.sh.
-- Values the code reads through AES256Cipher are held as they are: the cipher is a stand-in.
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE word (id INTEGER PRIMARY KEY, word TEXT, spelling TEXT, bre TEXT, ame TEXT, status INTEGER,
  code TEXT, type TEXT, imgs TEXT, context TEXT, oxford TEXT, dict TEXT, brex TEXT, amex TEXT);
INSERT INTO word VALUES
 (1,'apple','ˈæpəl','apple_bre.mp3','apple_ame.mp3',1,'apple','noun','apple.png',
  '<div class="entry"><span class="hwd">apple</span> <span class="pos">noun</span> <span class="speaker" data-src-mp3="apple_bre.mp3">BrE</span><div class="sense"><span class="def">a hard round fruit that has red, light green, or yellow skin</span><span class="example">an apple tree</span></div><img src="apple.png" onclick="CallImage(''apple.png'')" /><p>See also <a href="/dictionary/fruit">fruit</a></p></div>',
  '<div class="entry"><h2>apple</h2><p class="def">a round fruit with shiny red or green skin and firm white flesh</p><p><a href="/img/apple.png">picture</a></p></div>','oxford','apple_brex.mp3','apple_amex.mp3'),
 (2,'apply','əˈplaɪ','apply_bre.mp3','apply_ame.mp3',0,'apply','verb','',NULL,NULL,NULL,'apply_brex.mp3','apply_amex.mp3'),
 (3,'book','bʊk','book_bre.mp3','book_ame.mp3',1,'book','noun','',
  '<div class="entry"><span class="hwd">book</span> <span class="pos">noun</span><div class="sense"><span class="def">a set of printed pages that are fastened inside a cover</span></div></div>',NULL,NULL,'book_brex.mp3','book_amex.mp3'),
 (4,'booking','ˈbʊkɪŋ','booking_bre.mp3','booking_ame.mp3',0,'booking','noun','',NULL,NULL,NULL,'',''),
 (5,'happy','ˈhæpi','happy_bre.mp3','happy_ame.mp3',0,'happy','adjective','',NULL,NULL,NULL,'happy_brex.mp3','happy_amex.mp3'),
 (6,'house','haʊs','house_bre.mp3','house_ame.mp3',1,'house','noun','',
  '<div class="entry"><span class="hwd">house</span> <span class="pos">noun</span><div class="sense"><span class="def">a building that someone lives in</span></div></div>',NULL,NULL,'house_brex.mp3',''),
 (7,'run','rʌn','run_bre.mp3','run_ame.mp3',0,'run','verb','',NULL,NULL,NULL,'run_brex.mp3','run_amex.mp3'),
 (8,'running','ˈrʌnɪŋ','running_bre.mp3','running_ame.mp3',0,'running','noun','',NULL,NULL,NULL,'',''),
 (9,'water','ˈwɔːtə','water_bre.mp3','water_ame.mp3',0,'water','noun','',NULL,NULL,NULL,'water_brex.mp3','water_amex.mp3'),
 (10,'waterfall','ˈwɔːtəfɔːl','','waterfall_ame.mp3',0,'waterfall','noun','',NULL,NULL,NULL,'',''),
 (11,'fruit','fruːt','fruit_bre.mp3','fruit_ame.mp3',0,'fruit','noun','',NULL,NULL,NULL,'',''),
 (12,'pineapple','ˈpaɪnæpəl','','pineapple_ame.mp3',0,'pineapple','noun','',NULL,NULL,NULL,'','');

CREATE TABLE collocations (id INTEGER PRIMARY KEY, word TEXT, code TEXT, type TEXT, bre TEXT, ame TEXT, status INTEGER, context TEXT);
INSERT INTO collocations VALUES
 (1,'make a decision','make-a-decision','phrase','make_a_decision.mp3','make_a_decision.mp3',1,'<div class="entry"><h2>make a decision</h2><p>to decide something</p><span class="speaker" data-src-mp3="bre/make_a_decision.mp3">BrE</span></div>'),
 (2,'make a mistake','make-a-mistake','phrase','make_a_mistake.mp3','',0,NULL),
 (3,'heavy rain','heavy-rain','adjective + noun','heavy_rain.mp3','heavy_rain.mp3',0,NULL),
 (4,'take a break','take-a-break','phrase','take_a_break.mp3','take_a_break.mp3',0,NULL),
 (5,'fast food','fast-food','adjective + noun','fast_food.mp3','fast_food.mp3',0,NULL),
 (6,'make money','make-money','phrase','make_money.mp3','make_money.mp3',0,NULL),
 (7,'make friends','make-friends','phrase','make_friends.mp3','make_friends.mp3',0,NULL),
 (8,'make progress','make-progress','phrase','make_progress.mp3','make_progress.mp3',0,NULL);

CREATE TABLE culture (id INTEGER PRIMARY KEY, word TEXT, code TEXT, type TEXT, bre TEXT, ame TEXT, status INTEGER, context TEXT);
INSERT INTO culture VALUES
 (1,'Thanksgiving','thanksgiving','noun','bre/thanksgiving_bre.mp3','ame/thanksgiving_ame.mp3',1,'<div class="entry"><p>A national holiday in the US on the fourth Thursday in November.</p><img src="thanksgiving.png" onclick="CallImage(''thanksgiving.png'')" /></div>'),
 (2,'Big Ben','big-ben','noun','bre/big_ben_bre.mp3','ame/big_ben_ame.mp3',0,NULL),
 (3,'Broadway','broadway','noun','bre/broadway_bre.mp3','ame/broadway_ame.mp3',0,NULL),
 (4,'baseball','baseball','noun','bre/baseball_bre.mp3','ame/baseball_ame.mp3',0,NULL);

CREATE TABLE thesaurus (id INTEGER PRIMARY KEY, word TEXT, code TEXT);
INSERT INTO thesaurus VALUES (1,'happy','happy'),(2,'big','big'),(3,'beautiful','beautiful'),(4,'begin','begin');
CREATE TABLE thesaurus_word (id INTEGER PRIMARY KEY, thesaurus_id INTEGER, groups TEXT, title TEXT, code TEXT, context TEXT, status INTEGER);
INSERT INTO thesaurus_word VALUES
 (1,1,'adjective','feeling pleasure','happy-1','<p><b>glad</b>, <b>cheerful</b>, <b>delighted</b>: feeling pleased</p>',1),
 (2,1,'adjective','causing pleasure','happy-2','<p><b>pleasant</b>, <b>enjoyable</b>: giving pleasure</p>',1),
 (3,2,'adjective','large in size','big-1',NULL,0),
 (4,2,'adjective','important','big-2',NULL,0),
 (5,3,'adjective','good-looking','beautiful-1',NULL,0),
 (6,4,'verb','start','begin-1',NULL,0);

CREATE TABLE topic (id INTEGER PRIMARY KEY, name TEXT, code TEXT, word TEXT, status INTEGER);
INSERT INTO topic VALUES (1,'Food','food','apple',0),(2,'Home','home','house',0),(3,'Sport','sport','run',0);
CREATE TABLE topic_word (id INTEGER PRIMARY KEY, word_id INTEGER, topic_id INTEGER, topic_name TEXT, word TEXT, code TEXT, status INTEGER);
INSERT INTO topic_word VALUES
 (1,1,1,'Food','apple','apple',0),(2,11,1,'Food','fruit','fruit',0),(3,12,1,'Food','pineapple','pineapple',0),(4,9,1,'Food','water','water',0),
 (5,6,2,'Home','house','house',0),(6,3,2,'Home','book','book',0),
 (7,7,3,'Sport','run','run',0),(8,8,3,'Sport','running','running',0);

CREATE TABLE test_category (id INTEGER PRIMARY KEY, name TEXT, code TEXT, parent_id INTEGER);
INSERT INTO test_category VALUES
 (1,'Study Centre','study-centre',0),(2,'Pronunciation','pronunciation',0),(3,'Exam Practice','exam-practice',0),
 (10,'Grammar','grammar',1),(11,'Vocabulary','vocabulary',1),
 (20,'Vowels','vowels',2),
 (30,'Reading','reading',3),
 (100,'Tenses','tenses',10),(101,'Articles','articles',10),
 (110,'Food words','food-words',11),
 (200,'Short vowels','short-vowels',20),
 (300,'Short texts','short-texts',30);
CREATE TABLE test_unit (id INTEGER PRIMARY KEY, category_id INTEGER, title TEXT, code TEXT, content TEXT, type TEXT, score TEXT);
INSERT INTO test_unit VALUES
 (1,100,'Present simple','present-simple','<h3>Present simple</h3><p>Choose: She (go / goes) to school every day.</p>','choice','0'),
 (2,100,'Past simple','past-simple','<h3>Past simple</h3><p>Write the past of <b>run</b>: ____</p>','write','0'),
 (3,101,'a or an','a-or-an','<h3>a or an</h3><p>I ate (a / an) apple.</p>','choice','0'),
 (4,110,'Fruit','fruit','<h3>Fruit</h3><p>Which one is a fruit: apple, book, house?</p>','choice','0'),
 (5,200,'/æ/ and /e/','ae-e','<h3>/æ/ and /e/</h3><p>Listen: apple, bed.</p>','listen','0'),
 (6,300,'A letter','a-letter','<h3>A letter</h3><p>Read the letter and answer.</p>','read','0');

CREATE TABLE alphabet (id INTEGER PRIMARY KEY, word TEXT, type TEXT, pronunciation TEXT);
INSERT INTO alphabet VALUES (1,'æ','vowel','alphabet_ae_sound.mp3'),(2,'e','vowel','e.mp3'),(3,'p','consonant','alphabet_p_sound.mp3');

CREATE TABLE english (id INTEGER PRIMARY KEY, word TEXT, cna TEXT, mps TEXT, destination TEXT, synonym TEXT, more TEXT, status INTEGER);
CREATE TABLE thai (id INTEGER PRIMARY KEY, word TEXT, cna TEXT, mps TEXT, destination TEXT, synonym TEXT, more TEXT, status INTEGER);
INSERT INTO english VALUES
 (1,'apple','ˈæpəl','noun','<p>a hard round fruit</p>','','',1),(3,'book','bʊk','noun','<p>a set of printed pages</p>','','',1),
 (6,'house','haʊs','noun','<p>a building that someone lives in</p>','','',1);
INSERT INTO thai VALUES
 (1,'แอปเปิ้ล','æp.pəl','noun','<p>apple</p>','','',1),(3,'หนังสือ','nǎŋ.sɯ̌ː','noun','<p>book</p>','','',1);

-- The user tables DatabaseHelper.onCreate makes (the copy replaces its file).
CREATE TABLE oauth2_access_token (id INTEGER PRIMARY KEY AUTOINCREMENT,expires TEXT,code TEXT,created TEXT);
CREATE TABLE favourite_es (id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE favourite_se (id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE recent_es (id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE recent_se (id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE ads (id INTEGER PRIMARY KEY AUTOINCREMENT,open_app INTEGER,open_video INTEGER,open_banner_footer INTEGER, app_open_ads INTEGER);
CREATE TABLE record (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,path TEXT,duration TEXT, status INTEGER, created TEXT );
CREATE TABLE hits (id INTEGER PRIMARY KEY AUTOINCREMENT,video INTEGER,post INTEGER );
CREATE TABLE favourite_culture (id INTEGER PRIMARY KEY AUTOINCREMENT,culture_id INTEGER);
CREATE TABLE favourite_thesaurus (id INTEGER PRIMARY KEY AUTOINCREMENT,thesaurus_id INTEGER);
CREATE TABLE favourite_collocations (id INTEGER PRIMARY KEY AUTOINCREMENT,collocations_id INTEGER);
CREATE TABLE recent_collocations (id INTEGER PRIMARY KEY AUTOINCREMENT,collocations_id INTEGER);
CREATE TABLE vocabulary_group (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, icon TEXT );
CREATE TABLE vocabulary_word (id INTEGER PRIMARY KEY AUTOINCREMENT,group_id INTEGER, word_id INTEGER, thesaurus_id INTEGER, collocation_id INTEGER, culture_id INTEGER, type TEXT, show INTEGER );
