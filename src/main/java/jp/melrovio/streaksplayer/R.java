package jp.melrovio.streaksplayer;

public final class R {
    public static final class drawable {
        public static int drawableRes1 = 2131231371;
        public static int drawableRes2 = 2131231373;
        public static int drawableRes3 = 2131231374;
        public static int drawableRes4 = 2131231375;
        public static int drawableRes5 = 2131231376;
        public static int drawableRes6 = 2131231377;
        public static int drawableRes7 = 2131231379;
        public static int drawableRes8 = 2131231445;
        public static int drawableRes9 = 2131231447;
        public static int drawableRes10 = 2131231449;
        public static int drawableRes11 = 2131231450;
        public static int drawableRes12 = 2131231452;
        public static int drawableRes13 = 2131231463;
    }

    public static final class layout {
        public static int layoutRes1 = 2131558696;
        public static int layoutRes2 = 2131558697;
        public static int layoutRes3 = 2131558698;
        public static int layoutRes4 = 2131558699;
        public static int layoutRes5 = 2131558700;
        public static int layoutRes6 = 2131558701;
        public static int layoutRes7 = 2131558702;
        public static int layoutRes8 = 2131558703;
    }

    public static final class id {
        public static int idRes1 = 2131361863;
        public static int idRes2 = 2131361864;
        public static int idRes3 = 2131361874;
        public static int idRes4 = 2131362025;
        public static int idRes5 = 2131362026;
        public static int idRes6 = 2131362054;
        public static int idRes7 = 2131362127;
        public static int idRes8 = 2131362185;
        public static int idRes9 = 2131362223;
        public static int idRes10 = 2131362290;
        public static int idRes11 = 2131362402;
        public static int idRes12 = 2131362410;
        public static int idRes13 = 2131362448;
        public static int idRes14 = 2131362536;
        public static int idRes15 = 2131362542;
        public static int idRes16 = 2131362599;
        public static int idRes17 = 2131362640;
        public static int idRes18 = 2131362641;
        public static int idRes19 = 2131362656;
        public static int idRes20 = 2131362691;
        public static int idRes21 = 2131362747;
        public static int idRes22 = 2131362774;
        public static int idRes23 = 2131362782;
        public static int idRes24 = 2131362847;
        public static int idRes25 = 2131362848;
        public static int idRes26 = 2131362929;
        public static int idRes27 = 2131362961;
        public static int idRes28 = 2131363028;
    }

    public static final class string {
        public static int stringRes1 = 2131689936;
        public static int stringRes2 = 2131689937;
        public static int stringRes3 = 2131689938;
        public static int stringRes4 = 2131689939;
        public static int stringRes5 = 2131689940;
        public static int stringRes6 = 2131689941;
        public static int stringRes7 = 2131689942;
        public static int stringRes8 = 2131690003;
        public static int stringRes9 = 2131690005;
        public static int stringRes10 = 2131690245;
        public static int stringRes11 = 2131690246;
        public static int stringRes12 = 2131690247;
        public static int stringRes13 = 2131690248;
        public static int stringRes14 = 2131690249;
        public static int stringRes15 = 2131690250;
        public static int stringRes16 = 2131690251;
        public static int stringRes17 = 2131690252;
        public static int stringRes18 = 2131690253;
        public static int stringRes19 = 2131690254;
        public static int stringRes20 = 2131690256;
        public static int stringRes21 = 2131690259;
        public static int stringRes22 = 2131690261;
        public static int stringRes23 = 2131690262;
        public static int stringRes24 = 2131690263;
        public static int stringRes25 = 2131690264;
        public static int stringRes26 = 2131690265;
        public static int stringRes27 = 2131690266;
        public static int stringRes28 = 2131690267;
        public static int stringRes29 = 2131690268;
        public static int stringRes30 = 2131690269;
        public static int stringRes31 = 2131690274;
        public static int stringRes32 = 2131690275;
        public static int stringRes33 = 2131690276;
        public static int stringRes34 = 2131690277;
        public static int stringRes35 = 2131690278;
        public static int stringRes36 = 2131690279;
        public static int stringRes37 = 2131690280;
    }

    public static final class raw {
    }

    public static final class bool {
        public static int boolRes1 = 2131034114;
    }

    public static final class integer {
    }

    public static final class animator {
    }

    public static final class interpolator {
    }

    public static final class attr {
    }

    public static final class dimen {
        public static int dimenRes1 = 2131166287;
        public static int dimenRes2 = 2131166288;
        public static int dimenRes3 = 2131166305;
    }

    public static final class anim {
        public static int animRes1 = 2130772001;
        public static int animRes2 = 2130772002;
        public static int animRes3 = 2130772003;
        public static int animRes4 = 2130772004;
    }

    public static final class color {
        public static int colorRes1 = 2131100020;
        public static int colorRes2 = 2131100021;
    }

    public static final class style {
        public static int styleRes1 = 2131755290;
        public static int styleRes2 = 2131755291;
    }

    public static final class styleable {
        public static int styleableRes1;
        public static int styleableRes2;
        public static int styleableRes3 = 1;
        public static int styleableRes4 = 2;
        public static int styleableRes5 = 3;
        public static int styleableRes6 = 4;
        public static int styleableRes7 = 5;
        public static int styleableRes8 = 6;
        public static int styleableRes9 = 7;
        public static int styleableRes10 = 8;
        public static int styleableRes11 = 9;
        public static int styleableRes12 = 10;
        public static int styleableRes13 = 11;
        public static int styleableRes14 = 12;
        public static int[] styleableRes15 = {2130968633, 2130968635, 2130968636, 2130968760, 2130968761, 2130968762, 2130968763,
                2130968764, 2130968765, 2130968779, 2130968797, 2130968798, 2130968823, 2130968940, 2130968945,
                2130968951, 2130968952, 2130968956, 2130968974, 2130968988, 2130969094, 2130969124, 2130969188,
                2130969193, 2130969194, 2130969281, 2130969284, 2130969361, 2130969371};
        public static int[] styleableRes16 = {16842931};
        public static int[] styleableRes17 = {16843071};
        public static int[] styleableRes18 = new int[0];
        public static int[] styleableRes19 = {2130968633, 2130968635, 2130968734, 2130968940, 2130969284, 2130969371};
        public static int[] styleableRes20 = {2130968835, 2130968977};
        public static int[] styleableRes21 = {16842994, 2130968682, 2130968683, 2130969083, 2130969084, 2130969121, 2130969249,
                2130969256};
        public static int[] styleableRes22 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static int[] styleableRes23 = {16842960, 16843161};
        public static int[] styleableRes24 = {16843161, 16843849, 16843850, 16843851};
        public static int[] styleableRes25 = {16842964, 16843919, 16844096, 2130968823, 2130968836, 2130969076};
        public static int[] styleableRes26 = {2130969271, 2130969272, 2130969273, 2130969274};
        public static int[] styleableRes27 = {2130969069, 2130969070};
        public static int[] styleableRes28 = {16843033, 2130969268, 2130969359, 2130969360};
        public static int[] styleableRes29 = {16843074, 2130969355, 2130969356, 2130969357};
        public static int[] styleableRes30 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static int[] styleableRes31 = {16842804, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968808,
                2130968809, 2130968810, 2130968811, 2130968813, 2130968814, 2130968815, 2130968816, 2130968860,
                2130968870, 2130968879, 2130968999, 2130969077, 2130969316, 2130969343};
        public static int[] styleableRes32 = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580,
                2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
                2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
                2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
                2130968606, 2130968607, 2130968608, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616,
                2130968627, 2130968650, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968685,
                2130968686, 2130968702, 2130968707, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745,
                2130968746, 2130968747, 2130968748, 2130968749, 2130968752, 2130968772, 2130968794, 2130968795,
                2130968796, 2130968802, 2130968804, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822,
                2130968951, 2130968967, 2130969079, 2130969080, 2130969081, 2130969082, 2130969085, 2130969086,
                2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969150,
                2130969151, 2130969152, 2130969187, 2130969189, 2130969198, 2130969199, 2130969200, 2130969201,
                2130969233, 2130969235, 2130969236, 2130969237, 2130969265, 2130969266, 2130969288, 2130969327,
                2130969328, 2130969329, 2130969330, 2130969332, 2130969333, 2130969334, 2130969335, 2130969338,
                2130969339, 2130969373, 2130969374, 2130969375, 2130969376, 2130969387, 2130969389, 2130969390,
                2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398};
        public static int[] styleableRes33 = {2130968637, 2130968847, 2130968848, 2130968849, 2130968850, 2130968946};
        public static int[] styleableRes34 = {2130968823, 2130968982, 2130968984, 2130968986, 2130968987, 2130968991, 2130968992,
                2130968993, 2130968998, 2130969120};
        public static int[] styleableRes35 = {2130968644, 2130968645, 2130968647, 2130968648};
        public static int[] styleableRes36 = {2130968619};
        public static int[] styleableRes37 = {2130969197, 2130969241};
        public static int[] styleableRes38 = {16843071, 16843072, 2130968690, 2130968691, 2130968692, 2130968694, 2130968695,
                2130968697, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770};
        public static int[] styleableRes39 = {16842804, 16842923, 16843039, 16843087, 16843237, 2130968704, 2130968705, 2130968706,
                2130968708, 2130968709, 2130968710, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
                2130968717, 2130968722, 2130968723, 2130968724, 2130968727, 2130968728, 2130968729, 2130968730,
                2130968731, 2130968732, 2130968733, 2130968944, 2130968957, 2130968961, 2130969213, 2130969247,
                2130969341, 2130969344};
        public static int[] styleableRes40 = {2130968703, 2130968718, 2130968719, 2130968720, 2130969257, 2130969258};
        public static int[] styleableRes41 = {2130968738, 2130968739, 2130968771, 2130968837, 2130968838, 2130968839, 2130968840,
                2130968841, 2130968842, 2130968843, 2130969223, 2130969225, 2130969276, 2130969361, 2130969362,
                2130969372};
        public static int[] styleableRes42 = {2130969006, 2130969007};
        public static int[] styleableRes43 = {16843173, 16843551, 16844359, 2130968620, 2130968997};
        public static int[] styleableRes44 = {16843015, 2130968680, 2130968687, 2130968688};
        public static int[] styleableRes45 = {2130968996, 2130969275};
        public static int[] styleableRes46 = {16842931, 2130969003, 2130969004, 2130969005, 2130969049, 2130969061, 2130969062};
        public static int[] styleableRes47 = {2130968624, 2130968626, 2130968639, 2130968740, 2130968812, 2130968882, 2130969264,
                2130969347};
        public static int[] styleableRes48 = {2130968637, 2130968638, 2130968649, 2130968823, 2130968851, 2130968852, 2130968944,
                2130968955, 2130969101, 2130969192, 2130969213, 2130969247, 2130969382};
        public static int[] styleableRes49 = {2130968643};
        public static int[] styleableRes50 = {2130968989, 2130969078};
        public static int[] styleableRes51 = {2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877};
        public static int[] styleableRes52 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968869, 2130968878, 2130968879,
                2130968880, 2130969381};
        public static int[] styleableRes53 = {16843017, 16843264, 2130968881};
        public static int[] styleableRes54 = {16842755, 16842960, 16842961};
        public static int[] styleableRes55 = {16842755, 16842961};
        public static int[] styleableRes56 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static int[] styleableRes57 = {16843173, 16844052};
        public static int[] styleableRes58 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968798, 2130968803, 2130969103,
                2130969246};
        public static int[] styleableRes59 = {16842931, 16842996, 16842997, 16843137};
        public static int[] styleableRes60 = {16843436, 16843437};
        public static int[] styleableRes61 = {2130968726, 2130968965, 2130968966};
        public static int[] styleableRes62 = {16843191, 16843192, 16843193, 16843194, 2130968637, 2130968638, 2130968774, 2130968956,
                2130968958, 2130968959, 2130968960, 2130968962, 2130968963, 2130969213, 2130969277, 2130969278};
        public static int[] styleableRes63 = {2130969277, 2130969278};
        public static int[] styleableRes64 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static int[] styleableRes65 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968610, 2130968621,
                2130968759, 2130968962, 2130968963, 2130969131, 2130969242, 2130969377};
        public static int[] styleableRes66 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969191,
                2130969279};
        public static int[] styleableRes67 = {16842964, 16842973, 16843039, 2130968823, 2130968937, 2130968982, 2130968983,
                2130968985, 2130968987, 2130968990, 2130968993, 2130969120};
        public static int[] styleableRes68 = {16843126, 16843465, 2130969142};
        public static int[] styleableRes69 = {2130969270};
        public static int[] styleableRes70 = {2130969146, 2130969149};
        public static int[] styleableRes71 = {16842948, 16842987, 16842993, 2130968853, 2130968854, 2130968855, 2130968856,
                2130968857, 2130969001, 2130969210, 2130969263, 2130969269};
        public static int[] styleableRes72 = {2130968825, 2130968859, 2130968935, 2130968936, 2130969190, 2130969206, 2130969212,
                2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969384};
        public static int[] styleableRes73 = {2130968978};
        public static int[] styleableRes74 = {2130968646};
        public static int[] styleableRes75 = {16842970, 16843039, 16843296, 16843364, 2130968727, 2130968755, 2130968784,
                2130968883, 2130968964, 2130969000, 2130969195, 2130969196, 2130969226, 2130969227, 2130969280,
                2130969285, 2130969388};
        public static int[] styleableRes76 = {2130968684, 2130968750, 2130969222};
        public static int[] styleableRes77 = {2130969261, 2130969262};
        public static int[] styleableRes78 = {16843039, 2130968823, 2130969099};
        public static int[] styleableRes79 = {16842930, 16843126, 16843131, 16843362, 2130969188};
        public static int[] styleableRes80 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static int[] styleableRes81 = {16843161};
        public static int[] styleableRes82 = {2130969206};
        public static int[] styleableRes83 = {16843044, 16843045, 16843074, 2130969248, 2130969267, 2130969286, 2130969287,
                2130969289, 2130969348, 2130969349, 2130969350, 2130969378, 2130969379, 2130969380};
        public static int[] styleableRes84 = {16842754, 16842994, 16843087};
        public static int[] styleableRes85 = {2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
                2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969313,
                2130969314, 2130969315};
        public static int[] styleableRes86 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130968870, 2130968879, 2130969316, 2130969343};
        public static int[] styleableRes87 = {16842906, 16843088, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659,
                2130968660, 2130968661, 2130968662, 2130968663, 2130968775, 2130968776, 2130968777, 2130968778,
                2130968832, 2130968834, 2130968941, 2130968942, 2130968943, 2130968948, 2130968949, 2130968950,
                2130969153, 2130969154, 2130969155, 2130969156, 2130969157};
        public static int[] styleableRes88 = {16842804, 2130968826, 2130968827};
        public static int[] styleableRes89 = {16842927, 16843072, 2130968681, 2130968736, 2130968737, 2130968760, 2130968761,
                2130968762, 2130968763, 2130968764, 2130968765, 2130969094, 2130969095, 2130969100, 2130969120,
                2130969122, 2130969123, 2130969188, 2130969281, 2130969282, 2130969283, 2130969361, 2130969363,
                2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370};
        public static int[] styleableRes90 = {16842752, 16842970, 2130969147, 2130969148, 2130969346};
        public static int[] styleableRes91 = {16842964, 2130968637, 2130968638};
        public static int[] styleableRes92 = {16842960, 16842994, 16842995};
    }
}
