// Stand-in for the app-shielding layer's key algorithm identifiers, which this source tree does not hold: one
// distinct AlgorithmId per name (the layer's own identifiers are not in the tree).
package app.foreground;

import app.collection.AlgorithmId;

public final class KeyAlgorithmIds {
    private KeyAlgorithmIds() {
    }

    public static final AlgorithmId alphaId1 = new AlgorithmId("KeyAlgorithmIds.alphaId1");
    public static final AlgorithmId alphaId2 = new AlgorithmId("KeyAlgorithmIds.alphaId2");
    public static final AlgorithmId alphaId3 = new AlgorithmId("KeyAlgorithmIds.alphaId3");
    public static final AlgorithmId alphaId4 = new AlgorithmId("KeyAlgorithmIds.alphaId4");
    public static final AlgorithmId alphaId5 = new AlgorithmId("KeyAlgorithmIds.alphaId5");
    public static final AlgorithmId alphaId6 = new AlgorithmId("KeyAlgorithmIds.alphaId6");
    public static final AlgorithmId alphaId7 = new AlgorithmId("KeyAlgorithmIds.alphaId7");
    public static final AlgorithmId alphaId8 = new AlgorithmId("KeyAlgorithmIds.alphaId8");
    public static final AlgorithmId alphaId9 = new AlgorithmId("KeyAlgorithmIds.alphaId9");
    public static final AlgorithmId alphaId10 = new AlgorithmId("KeyAlgorithmIds.alphaId10");
    public static final AlgorithmId alphaId11 = new AlgorithmId("KeyAlgorithmIds.alphaId11");
    public static final AlgorithmId alphaId12 = new AlgorithmId("KeyAlgorithmIds.alphaId12");
    public static final AlgorithmId alphaId13 = new AlgorithmId("KeyAlgorithmIds.alphaId13");
    public static final AlgorithmId alphaId14 = new AlgorithmId("KeyAlgorithmIds.alphaId14");
    public static final AlgorithmId alphaId15 = new AlgorithmId("KeyAlgorithmIds.alphaId15");
    public static final AlgorithmId alphaId16 = new AlgorithmId("KeyAlgorithmIds.alphaId16");
    public static final AlgorithmId alphaId17 = new AlgorithmId("KeyAlgorithmIds.alphaId17");
    public static final AlgorithmId alphaId18 = new AlgorithmId("KeyAlgorithmIds.alphaId18");
    public static final AlgorithmId alphaId19 = new AlgorithmId("KeyAlgorithmIds.alphaId19");
    public static final AlgorithmId alphaId20 = new AlgorithmId("KeyAlgorithmIds.alphaId20");
    public static final AlgorithmId alphaId21 = new AlgorithmId("KeyAlgorithmIds.alphaId21");
    public static final AlgorithmId alphaId22 = new AlgorithmId("KeyAlgorithmIds.alphaId22");
    public static final AlgorithmId alphaId23 = new AlgorithmId("KeyAlgorithmIds.alphaId23");
    public static final AlgorithmId alphaId24 = new AlgorithmId("KeyAlgorithmIds.alphaId24");
    public static final AlgorithmId alphaId25 = new AlgorithmId("KeyAlgorithmIds.alphaId25");
    public static final AlgorithmId alphaId26 = new AlgorithmId("KeyAlgorithmIds.alphaId26");
    public static final AlgorithmId alphaId27 = new AlgorithmId("KeyAlgorithmIds.alphaId27");
    public static final AlgorithmId alphaId28 = new AlgorithmId("KeyAlgorithmIds.alphaId28");
    public static final AlgorithmId alphaId29 = new AlgorithmId("KeyAlgorithmIds.alphaId29");
    public static final AlgorithmId alphaId30 = new AlgorithmId("KeyAlgorithmIds.alphaId30");
    public static final AlgorithmId alphaId31 = new AlgorithmId("KeyAlgorithmIds.alphaId31");
    public static final AlgorithmId alphaId32 = new AlgorithmId("KeyAlgorithmIds.alphaId32");
    public static final AlgorithmId alphaId33 = new AlgorithmId("KeyAlgorithmIds.alphaId33");
    public static final AlgorithmId alphaId34 = new AlgorithmId("KeyAlgorithmIds.alphaId34");
    public static final AlgorithmId alphaId35 = new AlgorithmId("KeyAlgorithmIds.alphaId35");
    public static final AlgorithmId alphaId36 = new AlgorithmId("KeyAlgorithmIds.alphaId36");
    public static final AlgorithmId alphaId37 = new AlgorithmId("KeyAlgorithmIds.alphaId37");
    public static final AlgorithmId alphaId38 = new AlgorithmId("KeyAlgorithmIds.alphaId38");
    public static final AlgorithmId alphaId39 = new AlgorithmId("KeyAlgorithmIds.alphaId39");
    public static final AlgorithmId alphaId40 = new AlgorithmId("KeyAlgorithmIds.alphaId40");
    public static final AlgorithmId alphaId41 = new AlgorithmId("KeyAlgorithmIds.alphaId41");
    public static final AlgorithmId alphaId42 = new AlgorithmId("KeyAlgorithmIds.alphaId42");
    public static final AlgorithmId alphaId43 = new AlgorithmId("KeyAlgorithmIds.alphaId43");
    public static final AlgorithmId etaId = new AlgorithmId("KeyAlgorithmIds.etaId");
    public static final AlgorithmId thetaId1 = new AlgorithmId("KeyAlgorithmIds.thetaId1");
    public static final AlgorithmId thetaId2 = new AlgorithmId("KeyAlgorithmIds.thetaId2");
    public static final AlgorithmId iotaId1 = new AlgorithmId("KeyAlgorithmIds.iotaId1");
    public static final AlgorithmId iotaId2 = new AlgorithmId("KeyAlgorithmIds.iotaId2");
    public static final AlgorithmId iotaId3 = new AlgorithmId("KeyAlgorithmIds.iotaId3");
    public static final AlgorithmId iotaId4 = new AlgorithmId("KeyAlgorithmIds.iotaId4");
    public static final AlgorithmId iotaId5 = new AlgorithmId("KeyAlgorithmIds.iotaId5");
    public static final AlgorithmId iotaId6 = new AlgorithmId("KeyAlgorithmIds.iotaId6");
    public static final AlgorithmId kappaId1 = new AlgorithmId("KeyAlgorithmIds.kappaId1");
    public static final AlgorithmId kappaId2 = new AlgorithmId("KeyAlgorithmIds.kappaId2");
    public static final AlgorithmId kappaId3 = new AlgorithmId("KeyAlgorithmIds.kappaId3");
    public static final AlgorithmId kappaId4 = new AlgorithmId("KeyAlgorithmIds.kappaId4");
    public static final AlgorithmId kappaId5 = new AlgorithmId("KeyAlgorithmIds.kappaId5");
    public static final AlgorithmId kappaId6 = new AlgorithmId("KeyAlgorithmIds.kappaId6");
    public static final AlgorithmId lambdaId1 = new AlgorithmId("KeyAlgorithmIds.lambdaId1");
    public static final AlgorithmId lambdaId2 = new AlgorithmId("KeyAlgorithmIds.lambdaId2");
    public static final AlgorithmId lambdaId3 = new AlgorithmId("KeyAlgorithmIds.lambdaId3");
    public static final AlgorithmId lambdaId4 = new AlgorithmId("KeyAlgorithmIds.lambdaId4");
    public static final AlgorithmId lambdaId5 = new AlgorithmId("KeyAlgorithmIds.lambdaId5");
    public static final AlgorithmId muId1 = new AlgorithmId("KeyAlgorithmIds.muId1");
    public static final AlgorithmId muId2 = new AlgorithmId("KeyAlgorithmIds.muId2");
    public static final AlgorithmId muId3 = new AlgorithmId("KeyAlgorithmIds.muId3");
    public static final AlgorithmId nuId1 = new AlgorithmId("KeyAlgorithmIds.nuId1");
    public static final AlgorithmId nuId2 = new AlgorithmId("KeyAlgorithmIds.nuId2");
    public static final AlgorithmId nuId3 = new AlgorithmId("KeyAlgorithmIds.nuId3");
    public static final AlgorithmId xiId1 = new AlgorithmId("KeyAlgorithmIds.xiId1");
    public static final AlgorithmId xiId2 = new AlgorithmId("KeyAlgorithmIds.xiId2");
    public static final AlgorithmId xiId3 = new AlgorithmId("KeyAlgorithmIds.xiId3");
    public static final AlgorithmId xiId4 = new AlgorithmId("KeyAlgorithmIds.xiId4");
}
